/*
 * Shows UpdateNickNameTask's failure dialog or receives the saved nickname.
 */
package app.api;

import android.app.AlertDialog;

public interface UpdateNickNameListener {
    public void showNickNameDialog(AlertDialog dialog);
    public void onNickNameUpdated(String nickName);
}
