/*
 * Holds a row's text view together with the MenuAdapter that created it.
 */
package app.more;

import android.widget.TextView;

class MenuItemViewHolder {
    public TextView text;
    final MenuAdapter owner;

    MenuItemViewHolder(MenuAdapter owner) {
        this.owner = owner;
    }
}
