/*
 * Holds the views of one tracking row; a field stays null when the inflated layout lacks that
 * view.
 */
package app.track.select;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ChildViewHolder {
    public TextView nameView;
    public TextView distanceView;
    public TextView detailView;
    public TextView badgeView;
    public Button acceptButton;
    public Button rejectButton;
    public ImageView iconView;
}
