/*
 * Closes the ChangePassword screen when its dialog button is pressed.
 */
package app.more;

import android.content.DialogInterface;

class ChangePasswordCancelListener
    implements DialogInterface.OnClickListener
{
    final ChangePassword owner;

    ChangePasswordCancelListener(ChangePassword changepassword)
    {
        owner = changepassword;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        owner.finish();
    }
}
