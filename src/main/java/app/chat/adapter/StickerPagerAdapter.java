package app.chat.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import app.chat.ChatRoomSticker;

/**
 * Pager over a fixed array of ChatRoomSticker fragments; getItem returns the element at index i.
 */
public class StickerPagerAdapter extends FragmentPagerAdapter {

    private ChatRoomSticker[] stickers;
    
    public StickerPagerAdapter(FragmentManager fm, ChatRoomSticker[] stickers) {
        super(fm);
        this.stickers = stickers;
    }

    @Override
    public Fragment getItem(int i) {
        return stickers[i];
    }

    @Override
    public int getCount() {
        // Always 4, whatever the length of stickers.
        return 4;
    }

}
