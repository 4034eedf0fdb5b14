/*
 * Holds the name, price, detail and buy button views of one store row.
 */
package app.more;

import android.widget.Button;
import android.widget.TextView;

class StoreRowHolder {
    public TextView nameView;
    public TextView priceView;
    public TextView detailView;
    public Button buyButton;
}
