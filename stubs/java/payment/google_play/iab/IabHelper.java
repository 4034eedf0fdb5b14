/*
 * Stand-in for the in-app billing helper (payment.google_play.iab.IabHelper). Google Play billing
 * is not on this machine: setup succeeds, the user owns nothing and every purchase flow ends as
 * cancelled, so the app stays unpaid. Only a test's own call (setPurchasedForTest) sets a purchase.
 */
package payment.google_play.iab;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class IabHelper {

    private static final Set<String> testPurchases = new LinkedHashSet<String>();

    public static void setPurchasedForTest(String sku) {
        testPurchases.add(sku);
    }

    public void startSetup(IabSetupListener listener) {
        listener.onIabSetupFinished(new IabResult(IabResult.OK, "Setup successful."));
    }

    /** The SKUs the user owns. */
    public List<String> queryPurchases() {
        return new ArrayList<String>(testPurchases);
    }

    public void launchPurchaseFlow(String sku, IabPurchaseListener listener) {
        listener.onIabPurchaseFinished(new IabResult(IabResult.USER_CANCELED, "Purchase not completed"), sku);
    }
}
