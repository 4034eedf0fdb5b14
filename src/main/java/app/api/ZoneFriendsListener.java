package app.api;

import android.app.AlertDialog;

/**
 * Implemented by the Activity or Fragment that ZoneFriendsTask casts to it.
 */
public interface ZoneFriendsListener
{
	public void showDialog4(AlertDialog dialog4);

	public void onFriendsLoaded();
}
