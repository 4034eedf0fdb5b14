/*
 * Handles the end of billing setup. A failed result is logged, an error dialog is shown and the
 * progress bar is hidden; a successful result starts the query of Google Play purchases.
 */
package app.more;

import android.util.Log;
import android.view.View;

import payment.google_play.iab.IabResult;
import payment.google_play.iab.IabSetupListener;

class StoreBillingSetupListener implements IabSetupListener {

    final Store store;

    StoreBillingSetupListener(Store store) {
        this.store = store;
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        Log.d("Store", "Setup finished.");

        if (!result.isSuccess()) {
            // Oh noes, there was a problem.
            Log.e("Store", "Problem setting up In-app Billing: " + result);
            store.showErrorDialog();
            store.progressBar.setVisibility(View.GONE);
        } else {
            store.queryGooglePlayPurchases();
        }
    }
}
