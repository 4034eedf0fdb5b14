/*
 * On a dialog press, starts ResetPasswordInAppRequest for the stored account id and email.
 */
package app.more;

import android.content.DialogInterface;

import app.api.ResetPasswordInAppRequest;
import common.AppPreferences;

class ChangePasswordDialogListener
    implements DialogInterface.OnClickListener
{
    final ChangePassword owner;

    ChangePasswordDialogListener(ChangePassword changepassword)
    {
        owner = changepassword;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // The button index parameter is reused to hold the account id, so the request is the same
        // whichever button fired.
        i = AppPreferences.getAccountId(owner.getApplicationContext());
        String s = AppPreferences.getEmail(owner.getApplicationContext());
        (new ResetPasswordInAppRequest(owner, i, s)).start();
    }
}
