/*
 * Downloads a PDF and shows it in a PDFView. The display name and a relative PDF path come from
 * the launching Intent's extras, and the path is prefixed with LYGApiUri.URL_IMAGE. A background
 * thread runs download, which saves the file under external storage as the name plus .pdf, or
 * reuses a file already there. show then loads that file into the viewer on the UI thread. pdfView
 * is assigned in initViews before the thread starts, so show can use it.
 */
package velbelix.jshx.com.velbelix.ui;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.api.LYGApiUri;
import velbelix.jshx.com.velbelix.ui.base.BaseActivity;

public class PDFShowActivity extends BaseActivity {
    private PDFView pdfView;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_pdf_show);
    }

    @Override
    protected void initViews() {
        Bundle bundle = getIntent().getExtras();
        // Both extras are read without checks. getExtras returns null when the Intent carries no
        // extras, so whoever starts this activity must put "name" and "pdf_url".
        final String name = bundle.getString("name");
        final String url = LYGApiUri.URL_IMAGE+bundle.getString("pdf_url");
        findViewById(R.id.head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.head_title)).setText(name);
        pdfView= (PDFView) findViewById(R.id.pdfView);
        // The network and file work runs off the UI thread, because Android does not allow network
        // access on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(name,url);
            }
        }).start();
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
    }

    /**
     * Returns true only when the file already existed and still exists. A fresh download, a
     * rejected path or any exception all give false. The caller ignores the result.
     */
    private boolean download(String name,String url_s){
        try {
            URL url = new URL(url_s);
            URLConnection connection = url.openConnection();
            InputStream io = connection.getInputStream();
            // getContentLength returns -1 when the server sends no length. The value is only
            // logged and does not limit the copy loop.
            int fileSize = connection.getContentLength();
            Log.e("", "文件长度 = "+ fileSize);
            String path = Environment.getExternalStorageDirectory()+"/";
            String pdf_path=path+name+".pdf";
            // The name comes from Intent extras, so "../" in it could point outside external
            // storage. The canonical check returns false before any file is touched. For example,
            // with the base "/sdcard" and the name "../x", the path resolves to "/x.pdf", which
            // does not start with "/sdcard/".
            if (!isInsideDirectory(Environment.getExternalStorageDirectory(), new File(pdf_path))) {
                io.close();
                return false;
            }
            // An existing file is shown as it is and not downloaded again, so a changed remote PDF
            // with the same name is not picked up.
            if (new File(pdf_path).exists()){
                Log.e("文件-----", "文件已经存在！");
                show(pdf_path);
                return fileIsExists(pdf_path);
            }else {
                // Copies the stream in 1024-byte chunks until read returns -1 at the end of the
                // stream.
                byte[] bs = new byte[1024];
                int len = 0;
                // Written under a temporary name and renamed only when complete, so an interrupted
                // download is never taken for the saved file.
                OutputStream io1 = new FileOutputStream(pdf_path + ".part");
                while ((len = io.read(bs)) != -1) {
                    io1.write(bs, 0, len);
                }
                Log.e("文件不存在","下载成功！");
                io1.close();
                io.close();
                new File(pdf_path + ".part").renameTo(new File(pdf_path));
                show(pdf_path);
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The viewer is a view, so the download thread hands it the file on the UI thread.
     */
    private void show(final String pdf_path) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pdfView.fromFile(new File(pdf_path)).load();
            }
        });
    }

    /**
     * Canonical paths resolve ".." and symbolic links. The added trailing separator stops a
     * sibling such as "/sdcardX" from matching the base "/sdcard".
     */
    private boolean isInsideDirectory(File baseDir, File file) throws java.io.IOException {
        String basePath = baseDir.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }

    /**
     * An exception thrown while checking, such as a SecurityException, is reported the same way as
     * a missing file.
     */
    public boolean fileIsExists(String path){
        try{
            File f=new File(path);
            if(!f.exists()){
                return false;
            }
        }catch (Exception e) {
            return  false;
        }
        return true;
    }
}
