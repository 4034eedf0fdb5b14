/*
 * Forwards a dialog button press to CancelEmail.onDialogConfirmed, ignoring which button was
 * pressed.
 */
package app.more;

import android.content.DialogInterface;

class CancelEmailDialogListener
    implements DialogInterface.OnClickListener
{
    final CancelEmail owner;

    CancelEmailDialogListener(CancelEmail cancelemail)
    {
        owner = cancelemail;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        owner.onDialogConfirmed();
    }
}
