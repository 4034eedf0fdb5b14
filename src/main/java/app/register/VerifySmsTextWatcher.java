/*
 * Forwards every change of the code field to VerifySMS, which sets the submit button's state.
 */
package app.register;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the submit button once the code has its four characters.
 */
class VerifySmsTextWatcher implements TextWatcher {
    final VerifySMS verifySMS;

    VerifySmsTextWatcher(VerifySMS verifySMS) {
        this.verifySMS = verifySMS;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Acts in onTextChanged rather than afterTextChanged and passes the whole changed
        // sequence, so the check runs on each change.
        verifySMS.updateSubmitEnabled(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
