/*
 * Shows UpdateBlockStatusTask's failure dialog or receives the friend ids it updated.
 */
package app.api;

import android.app.AlertDialog;

import java.util.List;

public interface UpdateBlockStatusListener {
    public void showBlockStatusDialog(AlertDialog dialog);
    public void onBlockStatusUpdated(List<Integer> friendAccountIds);
}
