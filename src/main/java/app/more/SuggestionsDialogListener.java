/*
 * Closes the Suggestions screen through closeScreen when the dialog button it is attached to is
 * pressed.
 */
package app.more;

import android.content.DialogInterface;

class SuggestionsDialogListener implements DialogInterface.OnClickListener {

    final Suggestions suggestions;

    SuggestionsDialogListener(Suggestions suggestions) {
        this.suggestions = suggestions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        suggestions.closeScreen();
    }
}
