/*
 * Receives the outcome of the account-creation request: the new account's details, or an error
 * dialog to show.
 */
package app.api;

import android.app.AlertDialog;

/**
 * Callback for account creation results
 * 
 */
public interface CreateAccountCallback {
	public void onAccountCreated(int accountId, String loginTime, String accountType,
			String accountExpiredTime, String token, String accountName);

	public void showError(AlertDialog dialog);
}
