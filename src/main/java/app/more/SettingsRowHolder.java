/*
 * Holds the title, detail and check box views of one settings row.
 */
package app.more;

import android.widget.CheckBox;
import android.widget.TextView;

class SettingsRowHolder {
    public TextView titleView;
    public TextView detailView;
    public CheckBox checkBox;
}
