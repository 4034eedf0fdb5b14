package app.track.select;

import android.widget.CheckedTextView;

/**
 * Class to construct/handle recycled view
 */
class SelectableItemViewHolder {
	public CheckedTextView checkBox;
}
