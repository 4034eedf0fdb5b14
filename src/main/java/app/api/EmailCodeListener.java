/*
 * Callbacks for an email-code request: a dialog to show, or plain success.
 */
package app.api;

import android.app.AlertDialog;

public interface EmailCodeListener {

	void showDialog(AlertDialog dialog);
	void onSuccess();
}
