/*
 * Shows the purchase success dialog when the stored email is an empty string, and otherwise
 * finishes the Store screen.
 */
package app.more;

import android.content.DialogInterface;

import common.AppPreferences;

class StoreBackListener implements DialogInterface.OnClickListener {

    final Store store;

    StoreBackListener(Store store) {
        this.store = store;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        if (AppPreferences.getEmail(store.getApplicationContext()).equals("")) {
            store.showPurchaseSuccessDialog();
        } else {
            store.finish();
        }
    }
}
