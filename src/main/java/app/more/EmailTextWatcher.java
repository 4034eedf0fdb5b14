/*
 * Forwards each finished edit of a CancelEmail text field to its onEmailChanged; the two other
 * callbacks do nothing.
 */
package app.more;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the remove button while a password is typed.
 */
class EmailTextWatcher implements TextWatcher {

    final CancelEmail owner;

    EmailTextWatcher(CancelEmail owner) {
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
        // Runs after the Editable already holds the new text, so owner sees the final content.
        owner.onEmailChanged(s);
    }
}
