/*
 * Per-row tag holding the row's label TextView, which SelectAdapter.getView sets on each bind.
 */
package app.register;

import android.widget.TextView;

class SelectViewHolder {
	final SelectAdapter adapter;
	SelectViewHolder (SelectAdapter adapter) {
		this.adapter = adapter;
	} 	
	public TextView label;
}
