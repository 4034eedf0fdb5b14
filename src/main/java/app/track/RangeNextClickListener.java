/*
 * Next/done button handler: on the start page it moves to the end page; on the end page it
 * validates the range and then returns it or opens the history map.
 */
package app.track;

import android.view.View;

class RangeNextClickListener implements android.view.View.OnClickListener {
	SetHistoryRange range;
	
	RangeNextClickListener(SetHistoryRange range) {
		this.range = range;
	}
	
	@Override
	public void onClick(View arg0) {
		// Times are compared in whole seconds, so a start of 1500 ms and an end of 1000 ms both
		// become 1 and pass; a null nickname returns the range instead of showing it.
		if(range.pager.getCurrentItem() == 0)
			//if Start Range
			range.pager.setCurrentItem(1, true);
		else if((range.startPicker.getSelectedTimeMillis() / 1000) > (range.endPicker.getSelectedTimeMillis() / 1000))
			//if Start Range > End Range
			range.showNoRouteDialog();
		else if(range.nickname == null)
			range.returnRange();
		else
			range.launchHistoryMap();
	}
}
