/*
 * Keeps the owner's canSend flag in step with the suggestion text, then asks for the options menu
 * to be rebuilt.
 */
package app.more;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The submit item shows while the suggestion holds more than spaces.
 */
class SuggestionsTextWatcher implements TextWatcher {

    final Suggestions owner;

    SuggestionsTextWatcher(Suggestions owner) {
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
        // The text is trimmed first, so "  " gives false and " a" gives true.
        owner.canSend = s.toString().trim().length() > 0;
        // Asks for the options menu to be prepared again after every edit.
        owner.supportInvalidateOptionsMenu();
    }
}
