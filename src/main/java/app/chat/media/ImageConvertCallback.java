/*
 * Receives an ImageToBase64Task's outcome: the saved file name and Base64 text, or a failure.
 */
package app.chat.media;

import model.Message;

public interface ImageConvertCallback {
    public void onImageConverted (String fileName, Message message, String base64Image, ImageToBase64Task task);
    public void onImageFailed(Message message, ImageToBase64Task task);
}
