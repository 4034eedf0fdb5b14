/*
 * Callbacks for a password reset: a general dialog, or success with the email.
 */
package app.api;

import android.app.AlertDialog;

public interface PasswordResetListener {

	void showDialog(AlertDialog dialog);
	void showResetSuccess(AlertDialog dialog, String email);
}
