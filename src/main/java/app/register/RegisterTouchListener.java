/*
 * Touch handler that hides Register's soft keyboard on every touch event and returns false, so the
 * event is not consumed and the touched view still handles it.
 */
package app.register;

import android.view.MotionEvent;
import android.view.View;

class RegisterTouchListener implements android.view.View.OnTouchListener
{

    final Register register;

    RegisterTouchListener(Register register)
    {
        this.register = register;
    }

    @Override
    public boolean onTouch(View v, MotionEvent me)
    {
        register.hideKeyboard();
        return false;
    }
}
