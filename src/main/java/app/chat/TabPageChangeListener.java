/*
 * Keeps the page indicator in step with the ViewPager by checking the indicator child whose index
 * equals the selected page, so the indicator needs a child for each page.
 */
package app.chat;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final ChatRoom room;

    TabPageChangeListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onPageSelected(int page) {
        room.pageIndicator.check(room.pageIndicator.getChildAt(page).getId());
    }

    @Override
    public void onPageScrolled(int page, float offset, int pixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
