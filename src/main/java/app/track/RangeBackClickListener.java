/*
 * Back button handler that scrolls the range pager back to its first page, the start date.
 */
package app.track;

import android.view.View;

class RangeBackClickListener implements android.view.View.OnClickListener {
	SetHistoryRange range;
	
	RangeBackClickListener(SetHistoryRange range) {
		this.range = range;
	}
	
	@Override
	public void onClick(View arg0) {
		range.pager.setCurrentItem(0, true);
	}
}
