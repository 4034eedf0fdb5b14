/*
 * Callbacks a ZoneListTask uses to show an error dialog or to deliver one map per loaded zone.
 */
package app.api;

import android.app.AlertDialog;

import java.util.HashMap;
import java.util.List;

public interface ZoneListListener
{
	public void showZoneListError(AlertDialog dialog);

	public void onZonesLoaded(List<HashMap<String, Object>> results);
}
