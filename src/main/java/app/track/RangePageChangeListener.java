package app.track;

import android.support.v4.view.ViewPager;

class RangePageChangeListener implements ViewPager.OnPageChangeListener {
	final SetHistoryRange range;
	
	RangePageChangeListener(SetHistoryRange range) {
		this.range = range;
	}
	
	/**
	 * Syncs the indicator and labels with the page. The indicator's child index must match the
	 * page index.
	 */
	@Override
	public void a(int arg0) {
		range.pageIndicator.check( range.pageIndicator.getChildAt(arg0).getId() );
		switch(arg0) {
			case 0:
				range.dateTitle.setText(R.string.start_date);
				range.dateHint.setText(null);
				range.nextButton.setText(R.string.next);			
				break;
			
			case 1:
				range.dateTitle.setText(R.string.end_date);
				range.dateHint.setText(R.string.hint_optional);
				range.nextButton.setText(R.string.done);
				
				// Clamps the end date up to the start date when page 1 opens, so the end picker
				// never shows a date before the start.
				if(range.startDatePicker.getTimeInMillis() > range.endDatePicker.getTimeInMillis())
					//if End Range < Start Range								
					range.endDatePicker.setTimeInMillis(range.startDatePicker.getTimeInMillis());
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void b(int arg0) {
	}
}
