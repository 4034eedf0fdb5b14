package app.chat.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.an;

import app.chat.ChatRoomSticker;

/**
 * Pager over a fixed array of ChatRoomSticker fragments; a returns the element at index i.
 */
public class StickerPagerAdapter extends an {

    private ChatRoomSticker[] stickers;
    
    public StickerPagerAdapter(FragmentManager fm, ChatRoomSticker[] stickers) {
        super(fm);
        this.stickers = stickers;
    }

    @Override
    public Fragment a(int i) {
        return stickers[i];
    }

    @Override
    public int b() {
        // Always 4, whatever the length of stickers.
        return 4;
    }

}
