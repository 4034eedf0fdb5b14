package app.track;

import android.view.View;

class RangeNextClickListener implements android.view.View.OnClickListener {
	SetHistoryRange range;
	
	RangeNextClickListener(SetHistoryRange range) {
		this.range = range;
	}
	
	@Override
	public void onClick(View arg0) {
		// Page 0 only advances. Page 1 validates and then saves for the friend or for self.
		if(range.viewPager.getCurrentItem() == 0)
			//if Start Range
			range.viewPager.setCurrentItem(1, true);
		else if((range.startDatePicker.getTimeInMillis() / 1000) > (range.endDatePicker.getTimeInMillis() / 1000))
			//if Start Range > End Range
			range.showRangeError();
		else if(range.friend == null)
			range.saveRange();
		else
			range.saveFriendRange();
	}
}
