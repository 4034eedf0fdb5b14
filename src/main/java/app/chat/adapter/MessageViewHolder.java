/*
 * Holds four TextView references for one list row and has no behavior of its own.
 */
package app.chat.adapter;

import android.widget.TextView;

class MessageViewHolder {
    public TextView messageText;
    public TextView nameText;
    public TextView statusText;
    public TextView timeText;
}
