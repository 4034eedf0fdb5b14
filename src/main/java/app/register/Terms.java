/*
 * Activity that shows the terms layout with an up button in the action bar; pressing it finishes
 * the activity and returns to the screen that opened it. The other lifecycle callbacks only log
 * memory usage through MemoryInspector.
 */
package app.register;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import garvelix.memory.MemoryInspector;

public class Terms extends ActionBarActivity {
	private void setupActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		// From API level 14 the home button is also made clickable explicitly; below that only the
		// up flag is set.
		if (Build.VERSION.SDK_INT >= 14)
		{
			actionBar.setHomeButtonEnabled(true);
		}
	}
	
	private void goBack() {
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terms);
		MemoryInspector.logMemoryUsage("memory", "TermsActivity onCreate start");
		setupActionBar();
		MemoryInspector.logMemoryUsage("memory", "TermsActivity onCreate end");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		MemoryInspector.logMemoryUsage("memory", "TermsActivity onDestroy begin");
		System.gc();
		MemoryInspector.logMemoryUsage("memory", "TermsActivity onDestroy end");
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				goBack();
				break;
		}
		// The item is still passed to the superclass after goBack, so this method does not report
		// it as consumed itself.
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MemoryInspector.logMemoryUsage("memory", "TermsActivity onPause begin");
	}	
	
	@Override
    public void onResume() {
        super.onResume();
        MemoryInspector.logMemoryUsage("memory", "TermsActivity onResume begin");
	}
	
	@Override
	public void onStart() {
		super.onStart();
		MemoryInspector.logMemoryUsage("memory", "TermsActivity onStart begin");
	}	
	
	@Override
	public void onStop() {
		super.onStop();
		MemoryInspector.logMemoryUsage("memory", "TermsActivity onStop begin");
	}	
	
}
