/*
 * Callbacks an UpdateZoneNameTask uses to show an error or to report a rename.
 */
package app.api;

import android.app.AlertDialog;

public interface ZoneNameListener
{
	public void showDialog(AlertDialog dialog);

	public void onZoneNameUpdated(String zoneName);
}
