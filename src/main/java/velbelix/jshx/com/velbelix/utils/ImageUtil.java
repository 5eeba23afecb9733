/*
 * Prepares a photo for upload. It reads the image size and picks a power-of-two sample so the long
 * side divided by the sample is at most 1280. It then decodes the image, rotates it upright by its
 * EXIF orientation, and writes it as a JPEG at quality 80 into an "images" folder under FileUtil's
 * download root, returning the new path.
 */
package velbelix.jshx.com.velbelix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前的图片处理
 */
public class ImageUtil {
    /**
     * 压缩后长边不超过的像素
     */
    private static final int MAX_SIDE = 1280;

    /**
     * 按照片的拍摄方向（EXIF）把图片转正并缩小，存成新的 jpg，返回新文件的路径；
     * 图片读不出来时返回原路径
     */
    public static String changeImageMatrix(String path, Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the width and height, so the full bitmap is not loaded just to
        // measure it.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Example: a 4000×3000 photo gives 4000 > 1280 and 2000 > 1280, then 1000 ≤ 1280, so
        // sample 4 decodes to about 1000×750. If the bounds pass fails, the sizes are -1 and the
        // sample stays 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // For an unreadable image the caller gets its own path back and no file is written.
        if (bitmap == null) {
            return path;
        }
        int degree = readPictureDegree(path);
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap can return the same object, which must not be recycled before it is
            // used.
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            bitmap = rotated;
        }
        File dir = new File(FileUtil.getDownloadRootDir(context), "images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File out = new File(dir, "upload_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            return out.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        } finally {
            // This runs after the return inside the try as well, so the bitmap is freed on both
            // the success and the failure path.
            bitmap.recycle();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 读取照片的旋转角度
     */
    private static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
