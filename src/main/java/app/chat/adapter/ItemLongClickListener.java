/*
 * Long-press handler that opens the adapter's message options for the captured position and
 * returns true, marking the event as consumed.
 */
package app.chat.adapter;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
    
    final MessageAdapter owner;
    final int            position;
    
    ItemLongClickListener(MessageAdapter adapter, int pos) {
        owner    = adapter;
        position = pos;
    }

    @Override
    public boolean onLongClick(View v) {
        owner.showMessageOptions(position);
        return true;
    }
}
