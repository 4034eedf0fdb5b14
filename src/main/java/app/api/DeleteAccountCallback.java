package app.api;

import android.app.AlertDialog;

/**
 * Callback for account deletion results
 * 
 */
public interface DeleteAccountCallback {
	/**
	 * Implemented by the Context given to DeleteAccountTask, which casts to it.
	 */
	public void onAccountDeleted();

	public void showError(AlertDialog dialog);
}
