/*
 * Hides the keyboard on any touch and returns false, so the touch still reaches the view's own
 * handling.
 */
package app.more;

import android.view.MotionEvent;
import android.view.View;

class ProfilesTouchListener implements View.OnTouchListener {

    final Profiles profiles;

    ProfilesTouchListener(Profiles profiles) {
        this.profiles = profiles;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        profiles.hideKeyboard(v);
        return false;
    }
}
