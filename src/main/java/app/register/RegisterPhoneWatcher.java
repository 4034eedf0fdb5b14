/*
 * Notifies Register after every edit of the phone field; the check itself is in
 * Register.updateNextButton.
 */
package app.register;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the next button once the field holds a phone number.
 */
class RegisterPhoneWatcher implements TextWatcher
{

    final Register register;

    RegisterPhoneWatcher(Register register)
    {
        this.register = register;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // No text is passed here, so updateNextButton works only from Register's own state.
        register.updateNextButton();
    }
}
