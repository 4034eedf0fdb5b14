/*
 * Gets a Bitmap in one of two ways: by decoding a Base64 text file kept in the app's private files
 * directory, or by looking up a drawable of the app package by its name.
 */
package app.chat.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import garvelix.image.BitmapHandler;

public class BitmapLoader {
    /**
     * Returns null when the file is missing or can't be read; otherwise the whole file text goes
     * to BitmapHandler for decoding.
     */
    public static Bitmap loadBitmapFromFile (Context context, String fileName) {
        Bitmap bitmap = null;
        File file = new File(context.getFilesDir(), fileName);
        StringBuilder text = new StringBuilder();

        try {
            FileInputStream inputStream = new FileInputStream(file);
            // The buffer is sized by available(), the byte count the stream reports as readable
            // without blocking.
            byte[] buffer = new byte[inputStream.available()];
            while ((inputStream.read(buffer)) > 0) {
                text.append(new String(buffer));
            }
            inputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return bitmap;
        }

        bitmap = BitmapHandler.convertBase64StringToBitmap (context, text.toString());

        return bitmap;
    }

    public static Bitmap loadDrawableByName (Context context, String name) {
        int res = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return BitmapFactory.decodeResource(context.getResources(), res);
    }
}
