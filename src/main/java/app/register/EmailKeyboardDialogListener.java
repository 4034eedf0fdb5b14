/*
 * Dialog button handler that calls Email.finishWithResult, leaving the result code to Email.
 */
package app.register;

import android.content.DialogInterface;

class EmailKeyboardDialogListener implements DialogInterface.OnClickListener
{
    final Email email;

    EmailKeyboardDialogListener(Email email)
    {
        this.email = email;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        email.finishWithResult();
    }
}
