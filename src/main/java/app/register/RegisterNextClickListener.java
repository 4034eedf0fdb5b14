/*
 * View click handler that calls Register.openCountryPicker on each click of the view it is
 * attached to.
 */
package app.register;

import android.view.View;

class RegisterNextClickListener implements android.view.View.OnClickListener
{
    final Register register;

    RegisterNextClickListener(Register register)
    {
        this.register = register;
    }

    @Override
    public void onClick(View v)
    {
        register.openCountryPicker();
    }
}
