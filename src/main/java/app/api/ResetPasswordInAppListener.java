/*
 * Callbacks for an in-app password reset: a dialog, or success.
 */
package app.api;

import android.app.AlertDialog;

public interface ResetPasswordInAppListener {
	void showDialog(AlertDialog dialog);
	void onSuccess();
}
