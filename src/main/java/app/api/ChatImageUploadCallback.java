package app.api;

import android.app.AlertDialog;

import model.Message;

/**
 * Interface for callback to update chat UI on image uploaded 
 *
 */
public interface ChatImageUploadCallback {
	/**
	 * Must be implemented by the Context passed to ChatImageUploader, which casts to it.
	 */
	public void onImageUploaded(Message message, int imageId, String imageFileId, ChatImageUploader task);
	public void refreshChat();
	public void showUploadFailure(AlertDialog dialog, Message message, ChatImageUploader task);
}
