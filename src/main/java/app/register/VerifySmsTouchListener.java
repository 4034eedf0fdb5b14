/*
 * Touch handler that hides the VerifySMS keyboard and returns false, so the touched view still
 * receives the event.
 */
package app.register;

import android.view.MotionEvent;
import android.view.View;

class VerifySmsTouchListener implements View.OnTouchListener {
    final VerifySMS verifySms;

    VerifySmsTouchListener(VerifySMS verifySms){ super();  this.verifySms = verifySms; }

    @Override
    public boolean onTouch(View v, MotionEvent event) { verifySms.hideKeyboard(); return false; }

}
