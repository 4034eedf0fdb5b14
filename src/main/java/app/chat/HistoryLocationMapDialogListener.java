/*
 * Whichever button of the dialog is pressed, it hands control to
 * HistoryLocationMap.openExternalMaps.
 */
package app.chat;

import android.content.DialogInterface;

class HistoryLocationMapDialogListener implements DialogInterface.OnClickListener {
	final HistoryLocationMap map;

	HistoryLocationMapDialogListener(HistoryLocationMap map) {
		this.map = map;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		map.openExternalMaps();
	}
}
