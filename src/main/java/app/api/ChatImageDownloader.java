/*
 * Fetches one chat image as JSON and writes its ImageBytes string to an app-private file named by
 * a timestamp. It then decodes that file into a Bitmap and saves a PNG copy under the public
 * external storage directory. performRequest does the request and all file work, and keeps the
 * private file name in imageFileName for onPostExecute to store and broadcast. Any failure in
 * performRequest returns null, which onPostExecute turns into a download-fail broadcast.
 */
package app.api;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import app.chat.media.BitmapLoader;
import common.DateTimeUtils;
import common.LocalDatabase;
import garvelix.web_api.WebApiConstants.HttpMethod;

/**
 * Download image async task
 *
 */

public class ChatImageDownloader extends WebApiTask {
	/**
	 * chatId and frdAccountId only label the local record and the broadcasts; chatImageId and
	 * targetWidth go into the query string.
	 */
	private int chatId, frdAccountId, chatImageId, targetWidth;
	/**
	 * imageFileName is set in performRequest and read in onPostExecute, so it holds a value only
	 * after the request has run; the database record gets this private file's name, not the public
	 * copy's.
	 */
	private String friendPhoneNum, imageFileId, imageFileName;
	
	/**
	 * targetWidth is never assigned, so it stays 0.
	 */
	public ChatImageDownloader(Context context, int chatId, int frdAccountId,
			String friendPhoneNum, int chatImageId, String imageFileId, boolean hasProgress) {
		super(context, hasProgress);
		this.chatId = chatId;
		this.frdAccountId = frdAccountId;
		// The plus sign is percent-encoded so the query string does not read it as a space, e.g.
		// "+100" becomes "%2B100".
		this.friendPhoneNum = friendPhoneNum.replace("+", "%2B");
		this.chatImageId = chatImageId;
		this.imageFileId = imageFileId;
	}

	@Override
	protected Object performRequest(String... params) {
		Object result = super.performRequest(params);

		try {
			// A null response, a reply that is not JSON, or one without ImageBytes throws here and
			// ends in the outer catch, which returns null.
			String imageByte = new JSONObject(result.toString()).getString("ImageBytes");
		    byte[] bitmapData = null;
		    if(imageByte != null)
		    	bitmapData = imageByte.getBytes();
			
			imageFileName = DateTimeUtils.currentFileTimestamp();
			File file = new File(this.taskContext.getFilesDir(), imageFileName);
			FileOutputStream outputStream = new FileOutputStream(file);
			try {
				outputStream.write(bitmapData);
				outputStream.close();
			} catch (Exception e) {
				Log.e("FileOutputStream", e.toString());
			} finally {
				if (outputStream != null) {
					outputStream.close();
				}
			}
			
			// The Bitmap is decoded from the private file just written, so that write must finish
			// first.
			Bitmap bmp = BitmapLoader.loadBitmapFromFile(taskContext, imageFileName);
	    	//Save to external directory
	        String rootPath = Environment.getExternalStorageDirectory().toString();
			File dir = new File(rootPath + "/BirdieView/Media/BirdieView Images");
			dir.mkdirs();
	        // The public copy gets its own generated name, and an existing file with that name is
	        // deleted and replaced.
	        String file_name = DateTimeUtils.createImageFileName();
	        File f = new File(dir, file_name);
	        if(f.exists()){
	        	f.delete();
	        }
	        
	        FileOutputStream out = null;
	        try {
	            out = new FileOutputStream(f);
	            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
	            out.flush();
	            out.close();
	 
	        } catch (Exception e) {
	            e.printStackTrace();
	            Log.e("Exception", "" + e.toString());
	        } finally {
	            if (out != null) {
	                try {
	                    out.close();
	                } catch (Exception e) {
	                    Log.e("Exception", "" + e.toString());
	                }
	            }
	        }
			
			// Ask the media scanner to index the saved image.
			MediaScannerConnection.scanFile(taskContext, new String[] { f.getAbsolutePath() }, null, null);
		} catch (JSONException e) {
			Log.e("ChatImageDownloader", e.toString());
			return null;
		} catch (Exception e) {
			Log.e("ChatImageDownloader", e.toString());
			return null;
		}

		// The raw response is returned unchanged so onPostExecute can read its ResultCode.
		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// ResultCode 1 updates the record and sends the reload broadcast with the new file name; 0
		// and -1 send the fail broadcast; any other code, or a result that is not JSON, sends
		// nothing.
		if (result != null) {
			try {
				JSONObject jsonResult = new JSONObject(result.toString());
				int resultCode = jsonResult.getInt("ResultCode");
				if (resultCode == 1) {
					// Update chat content record
					LocalDatabase.updateChatContent(taskContext, chatId, imageFileName);

					Intent intent = new Intent("garvelix.drabevio.CHAT_CONTENT_IMAGE_RELOAD");
					intent.putExtra("chatNewContent", imageFileName);
					intent.putExtra("chatId", chatId);
					intent.putExtra("frdAccountId", frdAccountId);
					taskContext.sendBroadcast(intent);
				} else if (resultCode == 0) {
					Intent intent = new Intent("garvelix.drabevio.CHAT_DOWNLOAD_IMAGE_FAIL");
					intent.putExtra("chatId", chatId);
					intent.putExtra("frdAccountId", frdAccountId);
					taskContext.sendBroadcast(intent);
				} else if (resultCode == -1) {
					Intent intent = new Intent("garvelix.drabevio.CHAT_DOWNLOAD_IMAGE_FAIL");
					intent.putExtra("chatId", chatId);
					intent.putExtra("frdAccountId", frdAccountId);
					taskContext.sendBroadcast(intent);
				}
			} catch (JSONException e) {
				// result is not a valid json object
			}
		} else {
			Intent intent = new Intent("garvelix.drabevio.CHAT_DOWNLOAD_IMAGE_FAIL");
			intent.putExtra("chatId", chatId);
			intent.putExtra("frdAccountId", frdAccountId);
			taskContext.sendBroadcast(intent);
		}
	}
	
	@Override
	protected String getUrlPath() {
		// targetWidth is appended only when non-zero, e.g. 300 adds "&targetWidth=300" after
		// imageFileId.
		if (targetWidth == 0) {
			return "ChatImage?friendAccountPhoneNum=" + friendPhoneNum + "&chatImageId=" + chatImageId + "&imageFileId="
					+ imageFileId;
		} else {
			return "ChatImage?friendAccountPhoneNum=" + friendPhoneNum + "&chatImageId=" + chatImageId + "&imageFileId="
					+ imageFileId + "&targetWidth=" + targetWidth;
		}
	}

	@Override
	protected HttpMethod getHttpMethod() {
		return HttpMethod.GET;
	}
}
