/*
 * Per-row cache for the views a chat message row may contain, including progress bars, text,
 * image, layout and avatar views. Any of them may stay unset for row types that lack that view.
 */
package app.chat.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chat.lib.RecyclingImageView;

class RoomMessageViewHolder {
    
    public ImageView           imageView;
    public Button              retryButton;
    public ProgressBar         downloadProgress;
    public ProgressBar         sendProgress;
    public ProgressBar         uploadProgress;
    public RecyclingImageView pictureView;
    public TextView            titleText;
    public TextView            timeText;
    public RelativeLayout      bubbleLayout;
    public LinearLayout        contentLayout;
    public ImageView           avatarView;
}
