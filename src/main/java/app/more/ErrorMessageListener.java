package app.more;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Updates the nickname length counter and the save button as the text changes.
 */
class ErrorMessageListener implements TextWatcher {

    final Profiles owner;

    ErrorMessageListener(Profiles owner) {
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
        owner.updateCounter(s);
    }
}
