/*
 * Stand-in for the in-app billing helper's setup callback (payment.google_play.iab), implemented by
 * app.more.StoreBillingSetupListener.
 */
package payment.google_play.iab;

public interface IabSetupListener {
    void onIabSetupFinished(IabResult result);
}
