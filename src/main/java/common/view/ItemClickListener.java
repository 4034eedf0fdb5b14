/*
 * Row-click handler for the share screen's contact list that forwards the tapped position to
 * confirmShare, which asks for confirmation before sharing.
 */
package common.view;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final ShareLocationWith shareActivity;

    ItemClickListener(ShareLocationWith shareActivity) {
        this.shareActivity = shareActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        shareActivity.confirmShare(position);
    }
}
