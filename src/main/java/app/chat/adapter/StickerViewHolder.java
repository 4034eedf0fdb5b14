/*
 * Holds a grid cell's ImageView together with the adapter that created it.
 */
package app.chat.adapter;

import android.widget.ImageView;

class StickerViewHolder {
    
    final StickerGridAdapter owner;
    
    public ImageView image;
    
    StickerViewHolder(StickerGridAdapter adapter) {
        super();
        owner = adapter;
    }
}
