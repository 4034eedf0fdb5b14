package app.api;

import android.app.AlertDialog;

/**
 * Callback for the location update task
 * 
 */
public interface LocationUpdateCallback {
	/**
	 * Implemented by the Context given to LocationUpdateTask, which casts to it.
	 */
	public void onSuccess();

	public void showError(AlertDialog dialog);
}
