/*
 * On a dialog press in CancelEmail, starts ResetPasswordInAppRequest with the stored account id
 * and email.
 */
package app.more;

import android.content.DialogInterface;

import app.api.ResetPasswordInAppRequest;
import common.AppPreferences;

class ConfirmEmailDialogListener
    implements DialogInterface.OnClickListener
{
    final CancelEmail owner;

    ConfirmEmailDialogListener(CancelEmail cancelemail)
    {
        owner = cancelemail;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // The button index parameter is reused for the account id, so which button was pressed
        // does not matter.
        i = AppPreferences.getAccountId(owner.getApplicationContext());
        String s = AppPreferences.getEmail(owner.getApplicationContext());
        (new ResetPasswordInAppRequest(owner, i, s)).start();
    }
}
