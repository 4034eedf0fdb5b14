/*
 * Lists store items, each row showing a name, a price and a detail, with a buy button. The
 * button's listener carries the row position. A click goes through setItemChecked, which reads the
 * item's SKU and hands the index, the SKU and the owned state to Store.startPurchase. Owned items
 * are reported as disabled rows.
 */
package app.more;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import model.ItemEntry;

import java.util.ArrayList;
import garvelix.drabevio.R;

public class StoreItemAdapter extends BaseAdapter {

    private Store store;
    private LayoutInflater inflater;
    private ArrayList<ItemEntry> items;

    public StoreItemAdapter(Object context, ArrayList<ItemEntry> works) {
        // The context must be a Store, or the cast throws ClassCastException.
        this.store = (Store) context;
        this.inflater = LayoutInflater.from(this.store);
        this.items = works;
    }

    public ItemEntry getItemAt(int i) {
        return this.items.get(i);
    }

    /**
     * After release the adapter cannot be used, since getCount and getView dereference the cleared
     * fields.
     */
    public void release() {
        this.store = null;
        this.inflater = null;
        this.items = null;
        System.gc();
    }

    final void setItemChecked(int index, boolean isOwned) {
        String sku = getItemAt(index).getSku();
        store.startPurchase(index, sku, isOwned);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int rowId, View convertView, ViewGroup parent) {
        StoreRowHolder holder;

        if (convertView == null) {
            holder = new StoreRowHolder();
            convertView = inflater.inflate(R.layout.listitem_payoption_layout, null);
            convertView.setTag(holder);
        } else {
            holder = (StoreRowHolder) convertView.getTag();
        }
        holder.nameView = (TextView) convertView.findViewById(R.id.item_text);
        holder.priceView = (TextView) convertView.findViewById(R.id.option_price);
        holder.detailView = (TextView) convertView.findViewById(R.id.option_detail);
        holder.buyButton = (Button) convertView.findViewById(R.id.option_btn_buy);
        holder.nameView.setText(getItemAt(rowId).getName());
        holder.priceView.setText(getItemAt(rowId).getPrice());
        holder.detailView.setText(getItemAt(rowId).getDetail());
        // A new listener is set on every bind, so a recycled button always carries the current row
        // position rather than the one it was first built for.
        holder.buyButton.setOnClickListener(new StoreItemClickListener(this, rowId));
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Owned items return false, so a bought item cannot be selected as a row.
        Boolean isEnabled = this.items.get(position).isOwned();
        return !isEnabled;
    }
}
