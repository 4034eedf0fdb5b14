/*
 * Shows the privacy policy layout with an up arrow in the action bar; pressing it finishes the
 * activity, while the lifecycle callbacks only log memory use, with a garbage collection requested
 * on destroy.
 */
package app.more;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import common.view.BasicActionBarActivity;

import garvelix.memory.MemoryInspector;
import garvelix.drabevio.R;

public class PrivacyPolicy extends BasicActionBarActivity {

	// <-- Internal Helper Methods -->

	private void initActionBar() {
		// Up navigation is always shown, while setHomeButtonEnabled is only called on Ice Cream
		// Sandwich and later.
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			actionBar.setHomeButtonEnabled(true);
		}
	}

	// <-- Android UI Listeners -->

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy_policy_content);
		MemoryInspector.logMemoryUsage("memory", "PrivacyPolicy onCreate start");
		initActionBar();
		MemoryInspector.logMemoryUsage("memory", "PrivacyPolicy onCreate end");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MemoryInspector.logMemoryUsage("memory", "PrivacyPolicy onDestroy begin");
		// A garbage collection is requested between the two memory logs, after the superclass has
		// run its destroy step.
		System.gc();
		MemoryInspector.logMemoryUsage("memory", "PrivacyPolicy onDestroy end");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home item finishes the screen, but every item, home included, is still passed to the
		// superclass, whose return value is returned.
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		MemoryInspector.logMemoryUsage("memory", "PrivacyPolicy onPause begin");
	}

	@Override
	public void onResume() {
		super.onResume();
		MemoryInspector.logMemoryUsage("memory", "PrivacyPolicy onResume begin");
	}

	@Override
	public void onStart() {
		super.onStart();
		MemoryInspector.logMemoryUsage("memory", "PrivacyPolicy onStart begin");
	}

	@Override
	public void onStop() {
		super.onStop();
		MemoryInspector.logMemoryUsage("memory", "PrivacyPolicy onStop begin");
	}
}
