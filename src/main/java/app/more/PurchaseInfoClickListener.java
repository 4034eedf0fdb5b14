/*
 * Opens the store chooser of PurchaseInfo on each click, whichever view was clicked.
 */
package app.more;

import android.view.View;

class PurchaseInfoClickListener implements View.OnClickListener {

    final PurchaseInfo purchaseInfo;

    PurchaseInfoClickListener(PurchaseInfo purchaseInfo) {
        this.purchaseInfo = purchaseInfo;
    }

    @Override
    public void onClick(View view) {
        purchaseInfo.showStoreChooser();
    }
}
