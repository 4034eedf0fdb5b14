package app.api;

import android.app.AlertDialog;

/**
 * Callback for account e-mail deletion results
 * 
 */
public interface DeleteAccountEmailCallback {
	/**
	 * Implemented by the Context given to DeleteAccountEmailTask, which casts to it.
	 */
	public void onEmailAccountDeleted();

	public void showError(AlertDialog dialog);
}
