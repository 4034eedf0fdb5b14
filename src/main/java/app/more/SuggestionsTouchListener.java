/*
 * Hides the keyboard on any touch and returns false, so the touch is not consumed and the scroll
 * view still handles it.
 */
package app.more;

import android.view.MotionEvent;
import android.view.View;

class SuggestionsTouchListener implements View.OnTouchListener {

    final Suggestions suggestions;

    SuggestionsTouchListener(Suggestions suggestions) {
        this.suggestions = suggestions;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        suggestions.hideKeyboard();
        return false;
    }
}
