/*
 * Per-row holder for the contact row's TextView, stored as the view's tag.
 */
package app.chat.adapter;

import android.widget.TextView;

class ContactViewHolder {
    
    public TextView text;
}
