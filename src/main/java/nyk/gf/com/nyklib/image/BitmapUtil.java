package nyk.gf.com.nyklib.image;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import nyk.gf.com.nyklib.utils.FileUtils;
import nyk.gf.com.nyklib.utils.LogUtil;

/**
 * Bitmap helpers.
 */
public class BitmapUtil {

    /**
     * Writes the bitmap as a PNG file named fileName into the folder path, making the folder when
     * it is missing and replacing an older file of that name. A failed write is logged.
     */
    public static void saveBitmapToSDCard(Bitmap bitmap, String path, String fileName) {
        // The folder must exist before FileOutputStream opens the file, or it throws
        // FileNotFoundException.
        FileUtils.createIfNotExist(path);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(path, fileName));
            // PNG is lossless, so the quality value 100 is ignored. Only IOException is caught, so
            // a null bitmap throws to the caller.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            LogUtil.e("BitmapUtil", "saveBitmapToSDCard: " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    // Closed in finally so the file is released even when the write fails. Errors
                    // from close are logged too.
                    out.close();
                } catch (IOException e) {
                    LogUtil.e("BitmapUtil", "saveBitmapToSDCard: " + e.getMessage());
                }
            }
        }
    }
}
