/*
 * Turns an image given by Uri into Base64 text, saves it to a file in the app's files directory
 * and records the outcome on a stored chat message. convertToBase64 does the work and leaves its
 * result in base64Image; notifyFinished and notifyCancelled read that field, not their argument.
 * On success the message content becomes the file name; on failure the message row is deleted.
 * Only a finished run reports to the callback.
 */
package app.chat.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Log;

import common.LocalDatabase;
import common.UnlimitedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

import model.Message;

import garvelix.image.BitmapHandler;
import garvelix.image.CameraImageHandler;

public class ImageToBase64Task extends UnlimitedAsyncTask {
    private Context context;
    private Uri imageUri;
    private int width;
    private int height;
    private String fileName;
    private Message message;
    private ImageConvertCallback listener;
    private String base64Image;

    public ImageToBase64Task(Context context, Uri imageUri, int width, int height, String fileName, Message message)
    {
        this.context = context;
        this.imageUri = imageUri;
        this.width = width;
        this.height = height;
        this.fileName = fileName;
        this.message = message;
        // The context must implement ImageConvertCallback, or construction fails with
        // ClassCastException.
        listener = (ImageConvertCallback)context;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return convertToBase64();
    }

    /**
     * Scales the image to width by height, rotates it by the angle CameraImageHandler reads for
     * its path, then encodes and writes it; any exception, including a null path reaching
     * contains, leaves null.
     */
    protected String convertToBase64(Void... unuseds)
    {
        try
        {
            Bitmap resizedBitmap = BitmapHandler.getBitmap(context, imageUri, width, height);
            String path = CameraImageHandler.getRealPathFromUri(context, imageUri);
            Log.i("ConvertImageToBase64String", "getPath: " + path);
            float rotation = CameraImageHandler.checkRotateDegree(context, path);
            Log.i("ConvertImageToBase64String", "rotation: " + rotation);
            // With e.g. 90 degrees a 640x480 bitmap becomes 480x640; an angle of 0 skips the extra
            // copy.
            if (rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.preRotate(rotation);
                resizedBitmap = Bitmap.createBitmap(resizedBitmap, 0, 0, resizedBitmap.getWidth(), resizedBitmap.getHeight(), matrix, true);
                System.gc();
            }
            base64Image = BitmapHandler.convertBitmapToBase64(resizedBitmap);
            File file = new File(context.getFilesDir(), fileName);
            FileOutputStream outputStream = new FileOutputStream(file);
            try {
                outputStream.write(base64Image.getBytes());
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                // A failed write also counts as a failed conversion, so the message is later
                // deleted rather than pointed at a file that was not written.
                base64Image = null;
                Log.e("FileOutputStream", e.toString());
            } finally {
                if (outputStream != null)
                    outputStream.close();
            }

            // if choosing camera, delete temp photo file
            if (path.contains("temp_photo_captured.jpg")) {
                File photoFile = new File(path);
                if (photoFile.exists()) {
                    photoFile.delete();
                    Log.i("ConvertImageToBase64String", "temp file deleted");
                }
            }
            if (resizedBitmap != null)
                resizedBitmap.recycle();
            System.gc();
        } catch (Exception e) {
            Log.e("ConvertImageToBase64String", "bitmap failed: " + e.getMessage());
            base64Image = null;
        }
        return base64Image;
    }

    @Override
    protected void onPostExecute (Object obj) {
        notifyFinished((String)obj);
    }

    protected void notifyCancelled (String str) {
        super.onCancelled(str);

        if (base64Image != null) {
            LocalDatabase.updateChatContent(context, message.id, fileName);
        } else {
            LocalDatabase.deleteChatMessage(context, message.id);
        }
    }

    @Override
    protected void onCancelled (Object obj) {
        notifyCancelled((String)obj);
    }

    protected void notifyFinished (String str) {
        super.onPostExecute(str);
        if (base64Image != null) {
            LocalDatabase.updateChatContent(context, message.id, fileName);
            listener.onImageConverted(fileName, message, base64Image, this);
        } else {
            LocalDatabase.deleteChatMessage(context, message.id);
            listener.onImageFailed(message, this);
        }
        // These are cleared after the callback, so a second notify on the same task would take the
        // failure branch.
        fileName = null;
        base64Image = null;
        System.gc();
    }
}
