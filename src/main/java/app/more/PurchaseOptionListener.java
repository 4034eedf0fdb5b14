/*
 * Maps the chosen row of the store list to a purchase option by comparing its label with the
 * localized store names. The match is stored in the static PurchaseInfo.purchaseOption, and then
 * onStorePicked is called.
 */
package app.more;

import android.content.DialogInterface;
import garvelix.drabevio.R;

class PurchaseOptionListener implements DialogInterface.OnClickListener {

    final PurchaseInfo purchaseInfo;

    PurchaseOptionListener(PurchaseInfo purchaseInfo) {
        this.purchaseInfo = purchaseInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (purchaseInfo.storeNames[which].equals(purchaseInfo.getString(R.string.purchase_info_google_play))) {
            PurchaseInfo.purchaseOption = PurchaseInfo.PURCHASE_OPTIONS.GOOGLE_PLAY;
            purchaseInfo.onStorePicked();
        } else if (purchaseInfo.storeNames[which].equals(purchaseInfo.getString(R.string.purchase_info_amazon))) {
            PurchaseInfo.purchaseOption = PurchaseInfo.PURCHASE_OPTIONS.AMAZON;
            purchaseInfo.onStorePicked();
        }
    }
}
