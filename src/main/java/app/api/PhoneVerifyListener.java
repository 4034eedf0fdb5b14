/*
 * Callbacks for phone code checks: success, or an error dialog to show.
 */
package app.api;

import android.app.AlertDialog;

public interface PhoneVerifyListener {
    void onSuccess();
    void showVerificationError(AlertDialog dialog);
}
