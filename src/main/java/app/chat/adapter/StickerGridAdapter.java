/*
 * Feeds a grid of stickers, one image cell per Avatar in the list, and shows each Avatar's image
 * bitmap. Cells are recycled through a StickerViewHolder kept in the view tag.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.chat.R;

import java.util.List;

import model.Avatar;

public class StickerGridAdapter extends BaseAdapter {

    private Context     context;
    private List<Avatar> items;

    public StickerGridAdapter(Context context, List<Avatar> items) {
        this.context = context;
        this.items   = items;
    }
    
    public Avatar getEntry(int i) {
        return items.get(i);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return getEntry(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        
        StickerViewHolder holder;
        
        if(view == null) {
            // Only new cells are inflated, and their holder is attached through the tag.
            holder = new StickerViewHolder(this);
            view   = LayoutInflater.from(context)
                                   .inflate(R.layout.chat_griditem_emoji, viewgroup, false);
            view.setTag(holder);
        }
        else {
            holder = (StickerViewHolder) view.getTag();
        }
        
        // The ImageView is looked up again for recycled cells as well, so the holder's field
        // always matches the current view.
        holder.image = (ImageView) view.findViewById(R.id.stickerImageView);
        holder.image.setImageBitmap(items.get(i).image);
        
        return view;
    }
}
