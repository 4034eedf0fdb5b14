/*
 * Rate-limits the upload progress reports of one ChatImageUploader, keeping the last report time
 * in the task's lastProgressTime field.
 */
package app.api;

import garvelix.web_api.ProgressHttpEntityWrapper.ProgressCallback;

class UploadProgressListener implements ProgressCallback {
	final ChatImageUploader task;
	
	UploadProgressListener(ChatImageUploader mTask) {
		task = mTask;
	}

	@Override
	public void progress(float progress) {
		long lastTime = task.lastProgressTime;
		long now = System.currentTimeMillis();
		// Report at most every 100 ms, but always report completion
		if (now - lastTime >= 100 || ( (int) progress) == 100) {
			task.lastProgressTime = System.currentTimeMillis();
			task.publishProgress((int) progress);
		}
	}
}
