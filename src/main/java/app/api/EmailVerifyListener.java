/*
 * Callbacks for email code checks: the verified address, or an error dialog.
 */
package app.api;

import android.app.AlertDialog;

public interface EmailVerifyListener {
    void onEmailVerified(String email);
    void showVerificationError(AlertDialog dialog);
}
