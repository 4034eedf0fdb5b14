/*
 * Supplies the two range picker fragments to the pager: index 0 gives the start picker and any
 * other index gives the end picker.
 */
package app.track;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class RangePagerAdapter extends FragmentPagerAdapter{
	SetHistoryRange range;
	
	RangePagerAdapter(SetHistoryRange range, FragmentManager fm) {
		super(fm);
		this.range = range;
	}


	@Override
	public Fragment getItem(int arg0) {
		return (arg0 == 0) ? range.startPicker : range.endPicker;
	}

	@Override
	public int getCount() {
		// The count is fixed at two pages, matching getItem.
		return 2;
	}
}
