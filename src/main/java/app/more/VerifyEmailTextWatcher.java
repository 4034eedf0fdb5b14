/*
 * Hands each finished edit of the code field to VerifyEmail, which decides the button's state.
 */
package app.more;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the verify button while a code is typed.
 */
class VerifyEmailTextWatcher implements TextWatcher {

    final VerifyEmail owner;

    VerifyEmailTextWatcher(VerifyEmail owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only afterTextChanged acts, and it passes the Editable itself rather than a string copy
        // of its text.
        owner.updateSubmitButton(s);
    }
}
