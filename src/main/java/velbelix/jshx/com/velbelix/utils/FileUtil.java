/*
 * Picks and creates the download root. It uses the app's external Downloads directory when
 * external storage is mounted and that directory is given, and otherwise a "download" folder under
 * the internal files directory.
 */
package velbelix.jshx.com.velbelix.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 文件目录
 */
public class FileUtil {

    /**
     * 下载文件（照片、安装包）的根目录：有 SD 卡时用应用在 SD 卡上的下载目录，否则用应用内部目录
     */
    public static File getDownloadRootDir(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        }
        // This also covers getExternalFilesDir returning null while storage is mounted.
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
