/*
 * Stand-in for the in-app billing helper's IabResult (payment.google_play.iab; Google Play billing
 * is not on this machine): the response code and message of a billing step.
 */
package payment.google_play.iab;

public class IabResult {

    public static final int OK = 0;
    public static final int USER_CANCELED = 1;

    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == OK;
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response " + response + ")";
    }
}
