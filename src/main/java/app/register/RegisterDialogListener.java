/*
 * Dialog button handler that calls Register.submit, so submission runs only when this dialog
 * button is pressed.
 */
package app.register;

import android.content.DialogInterface;

class RegisterDialogListener implements DialogInterface.OnClickListener
{
    final Register register;

    RegisterDialogListener(Register register)
    {
        this.register = register;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        register.submit();
    }
}
