/*
 * Countdown that broadcasts CURRENT_LOCATION_FAILED when it runs out, which the location receiver
 * treats as a failed result; its ticks do nothing.
 */
package app.track;

import android.content.Intent;
import android.os.CountDownTimer;

class LocationTimeoutTimer extends CountDownTimer {
	final TrackFriendMap map;
	
	LocationTimeoutTimer(TrackFriendMap map, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.map = map;
	}

	@Override
	public void onFinish() {
		map.sendBroadcast( new Intent("garvelix.drabevio.CURRENT_LOCATION_FAILED") );				
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

}
