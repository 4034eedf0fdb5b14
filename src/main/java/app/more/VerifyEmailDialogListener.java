/*
 * Forwards a dialog button press to VerifyEmail.onDialogConfirmed with a fixed argument of 0.
 */
package app.more;

import android.content.DialogInterface;

class VerifyEmailDialogListener
    implements DialogInterface.OnClickListener
{
    final VerifyEmail owner;

    VerifyEmailDialogListener(VerifyEmail verifyemail)
    {
        owner = verifyemail;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        owner.onDialogConfirmed(0);
    }
}
