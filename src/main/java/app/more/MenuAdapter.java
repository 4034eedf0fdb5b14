/*
 * Feeds the More screen's menu from MoreMenuItem entries, drawing two kinds of row: an entry with
 * icon and title, or a divider for items whose title is null. isEnabled decides the kind and
 * getItemViewType maps it to 1 or 0. getView then inflates and binds the matching layout, reusing
 * holders kept in view tags. Once release has nulled the list and inflater, the adapter must not
 * be used.
 */
package app.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import model.MoreMenuItem;

public class MenuAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<MoreMenuItem> items;
    private final int viewTypeEntry;
    private final int viewTypeSeparator;

    public MenuAdapter(Context context, ArrayList<MoreMenuItem> items_) {
        super();
        this.viewTypeSeparator = 0;
        this.viewTypeEntry = 1;
        this.items = items_;
        this.inflater = LayoutInflater.from(context);
    }

    public MoreMenuItem getItemAt(int i) {
        return this.items.get(i);
    }

    public void release() {
        this.items = null;
        this.inflater = null;
        System.gc();
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for each row, which keeps separators from
        // being clicked.
        return false;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.getItemAt(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        // Gives 1 for titled entries and 0 for separators, so a recycled view always has the
        // layout its type needs.
        return this.isEnabled(i) ? 1 : 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        new MenuItemViewHolder(this);
        int itemViewType = this.getItemViewType(i);
        MenuItemViewHolder holder;
        if (view == null) {
            holder = new MenuItemViewHolder(this);
            switch (itemViewType) {
                case 0:
                    // With a null root, the layout is inflated without the list's layout
                    // parameters being applied.
                    view = this.inflater.inflate(R.layout.more_listitem_more_divider, null);
                    break;
                case 1:
                    view = this.inflater.inflate(R.layout.more_listitem_more, null);
                    break;
                default:
                    break;
            }
            view.setTag(holder);
        } else {
            holder = (MenuItemViewHolder) view.getTag();
        }
        // Separators need no binding. Only entries get their icon drawn left of the text and their
        // title set.
        switch (itemViewType) {
            case 1:
                holder.text = (TextView) view.findViewById(R.id.txvItem);
                holder.text.setCompoundDrawablesWithIntrinsicBounds(this.getItemAt(i).getIcon(), 0, 0, 0);
                holder.text.setText(this.getItemAt(i).getTitle());
                break;
            default:
                break;
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover both values that getItemViewType returns, 0 and 1.
        return 2;
    }

    // Rows without a title are separators and cannot be clicked
    @Override
    public boolean isEnabled(int n) {
        return this.items.get(n).getTitle() != null;
    }
}
