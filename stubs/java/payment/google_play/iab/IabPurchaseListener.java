/*
 * Stand-in for the in-app billing helper's purchase-flow callback (payment.google_play.iab).
 */
package payment.google_play.iab;

public interface IabPurchaseListener {
    void onIabPurchaseFinished(IabResult result, String sku);
}
