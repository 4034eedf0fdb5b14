/*
 * Starts Amazon purchase verification on the Store when the dialog button it is attached to is
 * pressed.
 */
package app.more;

import android.content.DialogInterface;

class StoreOptionListener implements DialogInterface.OnClickListener {

    final Store store;

    StoreOptionListener(Store store) {
        this.store = store;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        store.startAmazonVerification();
    }
}
