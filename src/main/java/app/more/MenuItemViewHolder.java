package app.more;

import android.widget.TextView;

/**
 * Row holder caching the label view, with a reference to its adapter.
 */
class MenuItemViewHolder {
    public TextView label;
    final MenuAdapter owner;

    MenuItemViewHolder(MenuAdapter owner) {
        this.owner = owner;
    }
}
