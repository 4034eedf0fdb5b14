/*
 * Holds the CheckedTextView of one Blocked list row, kept in the row's tag for reuse.
 */
package app.more;

import android.widget.CheckedTextView;

class CheckedViewHolder
{
    public CheckedTextView checkedText;
}
