package nyk.gf.com.nyklib.utils;

import android.content.Context;

import java.io.File;

/**
 * The app's own folders on storage. Every path returned ends with "/", so a file name can be
 * appended directly:
 * <pre>
 * getAppFilePath       the app's files folder (external when mounted, else internal)
 * getAppImageFilePath  its "image/" folder, for saved pictures
 * getLogsPath          its "logs/" folder, for LogUtil's files
 * </pre>
 */
public class FileUtils {

    public static String getAppFilePath(Context context) {
        // getExternalFilesDir returns null when external storage is not available, so the internal
        // files folder is used instead.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // The trailing "/" lets callers append a file or folder name directly.
        return dir.getAbsolutePath() + "/";
    }

    public static String getAppImageFilePath(Context context) {
        return getAppFilePath(context) + "image/";
    }

    public static String getLogsPath(Context context) {
        return getAppFilePath(context) + "logs/";
    }

    /**
     * Makes the image folder, with any missing parents.
     */
    public static void createAppImageFile(Context context) {
        createIfNotExist(getAppImageFilePath(context));
    }

    /**
     * Makes the folder at path, with any missing parents, unless it exists.
     */
    public static void createIfNotExist(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Deletes everything inside the folder, sub-folders included; the folder itself stays.
     */
    public static void delAllFile(File dir) {
        File[] files = dir.listFiles();
        // listFiles() gives null when dir is not a directory or cannot be read. Nothing is deleted
        // then.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // A sub-folder is emptied first because File.delete() removes only empty
                // directories.
                delAllFile(file);
            }
            file.delete();
        }
    }
}
