/*
 * Tells VerifyEmail about every touch on the view.
 */
package app.more;

import android.view.MotionEvent;
import android.view.View;

class VerifyEmailTouchListener
    implements android.view.View.OnTouchListener
{
    final VerifyEmail owner;

    VerifyEmailTouchListener(VerifyEmail verifyemail)
    {
        owner = verifyemail;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        owner.onScreenTouched();
        // Returning false leaves the touch unconsumed, so the view still handles it normally.
        return false;
    }
}
