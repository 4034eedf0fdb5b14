/*
 * Callbacks for a phone-code request: a dialog to show, or success.
 */
package app.api;

import android.app.AlertDialog;

public interface PhoneCodeListener {
	void showDialog(AlertDialog dialog);
	void onSuccess();
}
