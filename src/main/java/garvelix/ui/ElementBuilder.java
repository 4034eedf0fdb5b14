/*
 * Returns an AlertDialog.Builder already set with title, message, icon and the cancelable flag, so
 * callers add buttons and show it.
 */
package garvelix.ui;

import android.app.AlertDialog;
import android.content.Context;

public class ElementBuilder {

	public static int counter = 0;

	public static AlertDialog.Builder buildAlertDialog(Context context, String title, String message, int iconResId, boolean cancelable) {
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message).setIcon(iconResId).setCancelable(cancelable);
	}
}
