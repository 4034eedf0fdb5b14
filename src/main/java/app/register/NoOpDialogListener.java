/*
 * Dialog button handler for the Email screen that does nothing, so pressing its button only
 * dismisses the dialog.
 */
package app.register;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener
{
    final Email email;

    NoOpDialogListener(Email email)
    {
        this.email = email;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Do nothing
    }
}
