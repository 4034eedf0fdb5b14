/*
 * Callbacks a ZoneFriendsTask uses to report an error dialog or finished loading.
 */
package app.api;

import android.app.AlertDialog;

public interface ZoneFriendsListener
{
	public void showZoneFriendsError(AlertDialog dialog);

	public void onFriendsLoaded();
}
