/*
 * Countdown that opens the host activity's options menu once, when it finishes.
 */
package app.zone;

import android.os.CountDownTimer;

class ZoneMenuDelayTimer extends CountDownTimer {
    final Zone zone;

    ZoneMenuDelayTimer(Zone zone, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.zone = zone;
    }

    @Override
    public void onFinish() {
        zone.getActivity().openOptionsMenu();
    } // onFinish

    @Override
    public void onTick(long millisUntilFinished) {
    } // onTick
} // class ZoneMenuDelayTimer
