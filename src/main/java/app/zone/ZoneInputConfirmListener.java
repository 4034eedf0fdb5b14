/*
 * Dialog button handler whose action code picks what happens to the text field when the button is
 * pressed.
 */
package app.zone;

import android.content.DialogInterface;
import android.widget.EditText;

class ZoneInputConfirmListener implements DialogInterface.OnClickListener {
    final Zone zone;
    final int action;
    final EditText input;

    ZoneInputConfirmListener(Zone zone, int action, EditText input) {
        this.zone = zone;
        this.action = action;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Code 0 passes the EditText to saveZoneName and 1 to searchPlaces. Any other code makes
        // the click do nothing. The field itself is passed, so those methods see its text as it is
        // at click time.
        switch (action) {
            case 0:
                zone.saveZoneName(input);
                break;
            case 1:
                zone.searchPlaces(input);
                break;
            default:
                break;
        }
    } // onClick
} // class ZoneInputConfirmListener
