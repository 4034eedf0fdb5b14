/*
 * Receives account type, expiry date and remaining valid days, or an error dialog.
 */
package app.api;

import android.app.AlertDialog;

/**
 * Callback for purchase info results
 * 
 */
public interface PurchaseInfoCallback {
	public void onPurchaseInfoLoaded(String accountType,
			String accountExpiredDate, int remindValidDays);

	public void showError(AlertDialog dialog);
}
