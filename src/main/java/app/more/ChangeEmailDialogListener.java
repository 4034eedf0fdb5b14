/*
 * On a dialog press, reads the trimmed text from the owner's emailInput. It then starts
 * DeleteAccountEmailTask with the account id, the stored email and that text.
 */
package app.more;

import android.content.DialogInterface;

import app.api.DeleteAccountEmailTask;
import common.AppPreferences;

class ChangeEmailDialogListener
    implements DialogInterface.OnClickListener
{
    final CancelEmail owner;

    ChangeEmailDialogListener(CancelEmail cancelemail)
    {
        owner = cancelemail;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        String s = owner.emailInput.getText().toString().trim();
        String s1 = AppPreferences.getEmail(owner.getApplicationContext());
        // The button index parameter is overwritten with the account id, so which button was
        // pressed plays no part.
        i = AppPreferences.getAccountId(owner.getApplicationContext());
        (new DeleteAccountEmailTask(owner, i, s1, s)).start();
    }
}
