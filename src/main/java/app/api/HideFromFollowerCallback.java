/*
 * Receives a confirmed visibility change, or a warning or error dialog to show.
 */
package app.api;

import android.app.AlertDialog;

/**
 * Callback for visibility change results
 * 
 */
public interface HideFromFollowerCallback {
	public void onVisibilityChanged(boolean hide);
	public void showWarning(AlertDialog dialog);
	public void showError(AlertDialog dialog);
}
