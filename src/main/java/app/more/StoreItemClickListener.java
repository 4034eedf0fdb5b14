/*
 * Passes its fixed row position and that item's current owned state to the adapter's
 * setItemChecked when the buy button is clicked.
 */
package app.more;

import android.view.View;

class StoreItemClickListener implements View.OnClickListener {
    final StoreItemAdapter adapter;
    final int position;

    StoreItemClickListener(StoreItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.setItemChecked(position, adapter.getItemAt(position).isOwned());
    }
}
