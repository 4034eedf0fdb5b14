/*
 * Single-shot timer for SplashScreen: when it finishes, it checks Play services and moves on only
 * if they are available; ticks do nothing.
 */
package app.drabevio;

import android.os.CountDownTimer;

class SplashCountDownTimer
		extends CountDownTimer
{
	final SplashScreen	screen;

	SplashCountDownTimer(SplashScreen screen, long countTime, long interval)
	{
		super(countTime, interval);

		this.screen = screen;
	}

	@Override
	public void onFinish()
	{
		if (screen.checkPlayServices())
		{
			screen.launchNextScreen();
		}
	}

	@Override
	public void onTick(long countTime)
	{

	}
}
