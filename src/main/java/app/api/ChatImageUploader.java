/*
 * Uploads a chat image as a Base64 string in a JSON POST and mirrors the upload's state on the
 * Message object the chat UI draws. onPreExecute sets the message status to -1, and
 * UploadProgressListener then feeds throttled percentages through onUploadProgress into
 * message.status. onPostExecute either records the server's image ids in the local database or
 * marks the message Failed and hands a failure dialog to the callback. The hosting Context must
 * implement ChatImageUploadCallback, because the constructor casts it.
 */
package app.api;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import model.Message;

import org.json.JSONException;
import org.json.JSONObject;

import common.LocalDatabase;
import garvelix.drabevio.R;
import garvelix.web_api.WebApiConstants.HttpMethod;
import garvelix.web_api.WebApiConstants.HttpProtocol;
import garvelix.web_api.WebApiCore;

/**
 * Upload image async task
 *
 */

public class ChatImageUploader extends WebApiTask {
	/**
	 * Time of the last published progress in milliseconds. UploadProgressListener reads and writes
	 * it to throttle updates, and the initial 0 lets the first report through.
	 */
	long lastProgressTime = 0;
	private String senderPhoneNum, friendPhoneNum, imageBase64;
	private ChatImageUploadCallback listener;
	private Message message;
	
	public ChatImageUploader(Context context, String senderPhoneNum, String friendPhoneNum,
			String imageBase64, Message message, boolean hasProgress) {
		super(context, hasProgress);
		this.listener = (ChatImageUploadCallback) context;
		this.senderPhoneNum = senderPhoneNum;
		this.friendPhoneNum = friendPhoneNum;
		this.imageBase64 = imageBase64;
		this.message = message;
		
		// The body is built once at construction and sent unchanged by performRequest.
		try {
			this.requestBody.put("SenderAccountPhoneNum", this.senderPhoneNum);
			this.requestBody.put("FriendAccountPhoneNum", this.friendPhoneNum);
			this.requestBody.put("ImageBase64String", this.imageBase64);
		} catch (JSONException e) {
		}
	}

	@Override
	protected Object performRequest(String... params) {
		// Each run gets a fresh progress listener bound to this task, so its throttled reports
		// reach onUploadProgress.
		UploadProgressListener listener = new UploadProgressListener(this);
		Log.i("AsyncChatImage", "url : https://203.0.113.10:250/AppWebApi/api" + getUrlPath());
		String result = WebApiCore.getJsonResultWithProgress(this.connectionInfo, HttpProtocol.HTTPS,
				getHttpMethod(), getUrlPath(), null, this.requestBody, true, listener);

		Log.i("AsyncChatImage", "result : " + result);
		return result;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		// Status -1 is set before any percentage arrives, and refreshChat redraws the message with
		// it.
		message.status = -1;
		listener.refreshChat();
	}
	
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		
		// A null result means no response came back. The message is marked Failed, a final
		// progress of 100 is published, and the failure dialog is passed to the callback together
		// with this task.
		if (result == null) {
			LocalDatabase.updateChatSendStatusById(taskContext, message.id, "Failed");
			publishProgress(100);
			listener.showUploadFailure(new AlertDialog.Builder(taskContext).setTitle(R.string.error_general_title)
					.setMessage(R.string.connect_failed_message).setPositiveButton(R.string.fb_ok, null).create(), 
					message, this);
		} else {
			try {
				JSONObject jsonResult = new JSONObject(result.toString());
				// Only a positive ResultCode counts as success, and it must carry ImageId and
				// ImageFileId; a missing field throws and takes the Failed path.
				if (jsonResult.getInt("ResultCode") > 0) {
					int imageId = jsonResult.getInt("ImageId");
					String imageFileId = jsonResult.getString("ImageFileId");
					// Update chat content record to indicate image uploaded
					LocalDatabase.updateChatImage(taskContext, message.id, imageId, imageFileId);
					// Notify listener about upload successful
					listener.onImageUploaded(message, imageId, imageFileId, this);
				} else {
					LocalDatabase.updateChatSendStatusById(taskContext, message.id, "Failed");
					listener.showUploadFailure(new AlertDialog.Builder(taskContext).setTitle(R.string.error_general_title)
							.setMessage(R.string.connect_failed_message).setPositiveButton(R.string.fb_ok, null).create(), 
							message, this);
				}
			} catch (JSONException e) {
				LocalDatabase.updateChatSendStatusById(taskContext, message.id, "Failed");
				listener.showUploadFailure(new AlertDialog.Builder(taskContext).setTitle(R.string.error_general_title)
						.setMessage(R.string.connect_failed_message).setPositiveButton(R.string.fb_ok, null).create(), 
						message, this);
			}
		}
	}
	
	@Override
	protected void onUploadProgress(Integer... progress) {
		super.onUploadProgress(progress);
		
		// Reports arriving after cancellation are dropped so a cancelled upload stops redrawing
		// the chat.
		if (!isCancelled()) {
			message.status = progress[0];
			listener.refreshChat();
		}
	}

	@Override
	protected void onTaskCancelled(Object result) {
		super.onTaskCancelled(result);
		
		if (result == null) {
			LocalDatabase.updateChatSendStatusById(taskContext, message.id, "Failed");
		} else {
			try {
				JSONObject jsonResult = new JSONObject(result.toString());
				if (jsonResult.getInt("ResultCode") > 0) {
					int imageId = jsonResult.getInt("ImageId");
					String imageFileId = jsonResult.getString("ImageFileId");
					// Update chat content record to indicate image uploaded
					LocalDatabase.updateChatImage(taskContext, message.id, imageId, imageFileId);
				} else {
					LocalDatabase.updateChatSendStatusById(taskContext, message.id, "Failed");
				}
			} catch (JSONException e) {
				LocalDatabase.updateChatSendStatusById(taskContext, message.id, "Failed");
			}
		}
	}

	@Override
	protected void dispatchProgress(Object[] values) {
		onUploadProgress((Integer[]) values);
	}

	@Override
	protected String getUrlPath() {
		return "ChatImage";
	}

	@Override
	protected HttpMethod getHttpMethod() {
		return HttpMethod.POST;
	}
}
