/*
 * Downloads a new APK from apkUrl on a background thread while a non-cancelable horizontal
 * progress dialog shows the percent done, then opens the system installer. Only the worker thread
 * touches the network and the file. Every dialog change and the install intent are posted to
 * mHandler on the main looper. UpdateInfo is the single entry point; calling it again during a
 * download creates a second dialog and thread writing the same update.apk.
 */
package velbelix.jshx.com.velbelix.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 应用更新：带进度框下载新版本的 apk，下载完成后调起安装
 */
public class UpdateManger {
    /**
     * Fixed file name, so each download overwrites the previous file in the download root
     * directory.
     */
    private static final String APK_NAME = "update.apk";

    private Context mContext;
    //新版本安装包的地址
    private String apkUrl;
    private ProgressDialog mProgressDialog;
    /**
     * Bound to the main looper so runnables posted from the worker may touch the dialog and start
     * activities.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public UpdateManger(Context context, String apkUrl) {
        this.mContext = context;
        this.apkUrl = apkUrl;
    }

    /**
     * 显示下载进度框并开始下载
     */
    public void UpdateInfo() {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setTitle("软件版本更新");
        mProgressDialog.setMessage("正在下载新版本...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // A max of 100 matches the percent value computed in the download loop.
        mProgressDialog.setMax(100);
        // Not cancelable, so the dialog stays up until the worker posts a dismiss on success or
        // failure.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        // The network work must stay off the main thread; each call starts a fresh Thread running
        // mDownApkRunnable.
        new Thread(mDownApkRunnable).start();
    }

    private Runnable mDownApkRunnable = new Runnable() {
        @Override
        public void run() {
            File apkFile = new File(FileUtil.getDownloadRootDir(mContext), APK_NAME);
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                conn = (HttpURLConnection) new URL(apkUrl).openConnection();
                // This is -1 when the server sends no length. In that case no progress is posted
                // and the bar stays at 0 until it is dismissed.
                int length = conn.getContentLength();
                is = conn.getInputStream();
                fos = new FileOutputStream(apkFile);
                byte[] buf = new byte[8192];
                int count = 0;
                int numread;
                while ((numread = is.read(buf)) != -1) {
                    fos.write(buf, 0, numread);
                    count += numread;
                    if (length > 0) {
                        // Multiplying by 100L does the math in long, so count * 100 cannot
                        // overflow int for files over about 21 MB. For example, 3,500,000 of
                        // 7,000,000 bytes gives 50.
                        final int progress = (int) (count * 100L / length);
                        // Posts one runnable per read, each carrying its own final copy of
                        // progress.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mProgressDialog.setProgress(progress);
                            }
                        });
                    }
                }
                // Closed and nulled before install so the file is complete on disk and the finally
                // block does not close it again.
                fos.close();
                fos = null;
                final File downloaded = apkFile;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss();
                        installApk(downloaded);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                // Any IOException from connecting, reading or writing ends up here. The dialog is
                // dismissed and a toast is shown on the main thread; a partial file is left in
                // place.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss();
                        new CommonUtil(mContext).shortToast("下载失败，请检查网络");
                    }
                });
            } finally {
                // Runs on both paths; close skips null, so streams that were never opened are
                // ignored.
                close(is);
                close(fos);
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    };

    /**
     * 调起系统安装界面（Android 7.0 及以上通过 FileProvider 提供安装包地址）
     */
    private void installApk(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Required because mContext need not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Swallows close failures so one failing stream does not stop the others from being closed.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
