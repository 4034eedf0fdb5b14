/*
 * Keeps the range screen's tab, title and button label in step with the selected page, and raises
 * the end date to the start date when the end page is shown.
 */
package app.track;

import android.support.v4.view.ViewPager;

class RangePageChangeListener implements ViewPager.OnPageChangeListener {
	final SetHistoryRange range;
	
	RangePageChangeListener(SetHistoryRange range) {
		this.range = range;
	}
	
	@Override
	public void onPageSelected(int arg0) {
		// Checks the tab whose child index equals the page index, so tab order must match page
		// order.
		range.tabGroup.check( range.tabGroup.getChildAt(arg0).getId() );
		switch(arg0) {
			case 0:
				range.rangeTitle.setText(R.string.start_date);
				range.endTabButton.setText(R.string.next);			
				break;
			
			case 1:
				range.rangeTitle.setText(R.string.end_date);
				range.endTabButton.setText(R.string.done);
				
				// This check compares raw milliseconds, not the whole seconds that the next button
				// uses.
				if(range.startPicker.getSelectedTimeMillis() > range.endPicker.getSelectedTimeMillis())
					//if End Range < Start Range								
					range.endPicker.setSelectedTime(range.startPicker.getSelectedTimeMillis());
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
}
