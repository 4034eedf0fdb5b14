/*
 * Holds the name TextView of one contact row, stored as the row view's tag.
 */
package common.location;

import android.widget.TextView;

class ViewHolder {
    public TextView nameView;
}
