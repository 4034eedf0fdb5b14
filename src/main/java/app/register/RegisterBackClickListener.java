/*
 * View click handler that asks Register to show its error dialog; it touches no other state.
 */
package app.register;

import android.view.View;

class RegisterBackClickListener implements android.view.View.OnClickListener
{
    final Register register;

    RegisterBackClickListener(Register register)
    {
        this.register = register;
    }

    @Override
    public void onClick(View v)
    {
        register.showErrorDialog();
    }
}
