/*
 * Forwards a dialog button press to EmailRegistration.onDialogConfirmed, whichever button it was.
 */
package app.more;

import android.content.DialogInterface;

class EmailRegistrationDialogListener
    implements DialogInterface.OnClickListener
{
    final EmailRegistration owner;

    EmailRegistrationDialogListener(EmailRegistration emailregistration)
    {
        owner = emailregistration;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        owner.onDialogConfirmed();
    }
}
