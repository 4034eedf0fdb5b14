/*
 * Finishes the Store screen when the dialog button it is attached to is pressed.
 */
package app.more;

import android.content.DialogInterface;

class StoreFinishListener implements DialogInterface.OnClickListener {

    final Store store;

    StoreFinishListener(Store store) {
        this.store = store;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        store.finish();
    }
}
