package app.chat.media;

import android.content.Context;

import java.io.File;

/**
 * Finds a chat image file stored under getFilesDir().
 */
public class ImageLookup {

    /**
     * Returns the absolute path of the named file, or null when the name is empty or no such file
     * exists.
     */
    public static String findPath(Context context, String fileName) {
        if (fileName == null || fileName.isEmpty()) {
            return null;
        }
        File file = new File(context.getFilesDir(), fileName);
        return file.isFile() ? file.getAbsolutePath() : null;
    }
}
