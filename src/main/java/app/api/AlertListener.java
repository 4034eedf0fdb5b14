/*
 * Callbacks a host implements to show an alert dialog or a titled message.
 */
package app.api;

import android.app.AlertDialog;

public interface AlertListener
{
	public void showDialog(AlertDialog dialog);

	public void showMessage(String title, String message, int icon);
}
