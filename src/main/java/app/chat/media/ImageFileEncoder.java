package app.chat.media;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Image files under getFilesDir() already hold the Base64 text that is uploaded, so encoding one
 * is reading it back.
 */
public class ImageFileEncoder {

    /**
     * Returns the Base64 text of the named file, or null when it cannot be read.
     */
    public static String toBase64(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        StringBuilder text = new StringBuilder();
        try {
            Reader reader = new InputStreamReader(new FileInputStream(file), "US-ASCII");
            try {
                char[] buffer = new char[8192];
                int read;
                while ((read = reader.read(buffer)) != -1) {
                    text.append(buffer, 0, read);
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return text.toString();
    }
}
