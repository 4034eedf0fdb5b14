/*
 * Backs the chat ListView with Message items that mix date headers and messages. getItemViewType
 * maps each item's message type to one of ten layouts, and getView inflates that layout, fills it,
 * shows the delivery status of own messages and attaches per-row listeners built with this
 * adapter. The update methods change items in place and then notify the list. In these items,
 * content carries the delivery status and senderName the shown text, address or image path.
 */
package app.chat.adapter;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chat.ChatRoom;
import app.chat.lib.RecyclingImageView;

import java.util.ArrayList;

import common.DateTimeUtils;
import model.Message;

public class MessageAdapter extends BaseAdapter {

	private LayoutInflater inflater;
    ChatRoom room;
    ArrayList<Message> messages;
    private float textSize;

    /**
     * load resets it to 0.
     */
    int loadedCount = 0;
    /**
     * -1 means not yet cached; getFirstMessageId fills it once.
     */
    int firstMessageId = -1;

	public MessageAdapter(ChatRoom room, ArrayList<Message> messages, float textSize) {
        // Rows are inflated with the room's base context.
        this.inflater = LayoutInflater.from(room.getBaseContext());
        this.messages = messages;
        this.room = room;
		this.textSize = textSize;
	}
	
    /**
     * Each of the four option methods builds a list dialog on the room from a string array and
     * hands the picked index, with the row's path or message and its position, to its own listener
     * class.
     */
    void showFileOptions(String path, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(room);
        builder.setItems(R.array.text_message_options, new CopyTextListener(this, path, position)).show();
    }

    void showImageOptions(Message message, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(room);
        builder.setItems(R.array.failed_message_options, new MessageMenuListener(this, message, position)).show();
    }

    void showStickerOptions(Message message, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(room);
        builder.setItems(R.array.location_message_options, new MessageActionListener(this, message, position)).show();
    }

    void showMessageOptions(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(room);
        // The dialog holds a single Delete item, read from the room's strings.
        builder.setItems(new String[] { room.getString(R.string.BTN_DELETE) }, new ResendDialogListener(this, position)).show();
    }

    /**
     * Resends by the message's type string; a type other than Message, Sticker, Location or Image
     * does nothing.
     */
    void showMessageMenu(Message message) {
        if (message.type.equals("Message")) {
            room.resendText(message);
        }
        else if (message.type.equals("Sticker")) {
            room.resendSticker(message);
        }
        else if (message.type.equals("Location")) {
            room.resendLocation(message);
        }
        else if (message.type.equals("Image")) {
            room.resendImage(message);
        }
    }
    
    public Message getMessage(int i) {
        return messages.get(i);
    }

    /**
     * Drops the room, list and inflater references and asks for garbage collection; the adapter
     * must not be used afterwards, since getCount and every update read the list.
     */
    public void clear() {
        room = null;
        messages = null;
        inflater = null;
        System.gc();
    }

    /**
     * Only own rows (senderType 1) with an id of at most messageId and status Sent change. With
     * rows 5 Sent, 7 Sent and 9 Sending, updateStatusUpTo(7, "Read") turns 5 and 7 into Read and
     * leaves 9 as it is.
     */
    public void updateStatusUpTo(int messageId, String status) {
        for (Message m : messages) {
            if (m.id <= messageId && m.senderType == 1 && m.content.equals("Sent")) {
                m.content = status;
            }
        }
        notifyDataSetChanged();
    }
    
    /**
     * The list given here goes to a MessageSortTask on a new thread, together with a shared
     * counter list and a MessageListUpdater; this method does not replace the messages field.
     */
    public void load(ArrayList<Message> messages) {
        loadedCount = 0;
        ArrayList counter = new ArrayList<>();
        // new Handler() binds to the calling thread's Looper, so load must be called on a thread
        // that has one, and whatever the task posts through it runs there.
        Handler handler = new Handler();
        MessageListUpdater updater = new MessageListUpdater(this, counter, messages);
        new Thread(new MessageSortTask(this, messages, counter, handler, updater)).start();
    }

    public void add(Message message) {
        messages.add(message);
        notifyDataSetChanged();
    }

	/**
	 * Together with isEnabled returning false, no row is selectable through the list, and taps go
	 * only to the listeners set in getView.
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

    /**
     * Reads the id at index 1, not 0, on the first call and caches it; later calls return the
     * cached id even after the list changes.
     */
    public int getFirstMessageId() {
        if (firstMessageId == -1) {
            firstMessageId = getMessage(1).id;
        }
        return firstMessageId;
    }

    /**
     * Searches the list in order and returns null when no item has the id.
     */
    public Message getMessageById(int id) {
        for (Message m : messages) {
            if (m.id == id)
                return m;
        }
        return null;
    }

    /**
     * Only the first item with the id changes, and the list is notified even when none matched.
     */
    public void updateStatus(int messageId, String status) {
        for (Message m : messages) {
            if (m.id == messageId) {
                m.content = status;
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Removes a message along with the date header that would be left empty. In [Date A, m1, Date
     * B, m2], removing m1 finds headers on both sides of position 1, so Date A goes first and then
     * m1, leaving [Date B, m2].
     */
    public void removeMessage(Message message) {
        if (!messages.isEmpty()) {
            int pos = messages.indexOf(message);
            // Drop the date header that would be left without messages
            if (pos != getCount() - 1) {
                Message previous = getMessage(pos - 1);
                Message next = getMessage(pos + 1);
                if (previous.getMessageType() == Message.MESSAGE_TYPE.DATE &&
                        next.getMessageType() == Message.MESSAGE_TYPE.DATE) {
                    messages.remove(getMessage(pos - 1));
                }
            } else {
                // The last item has no next neighbour, so only the header just before it is
                // checked.
                Message previous = getMessage(pos - 1);
                if (previous.getMessageType() == Message.MESSAGE_TYPE.DATE) {
                    messages.remove(getMessage(pos - 1));
                }
            }
            // The message is removed by equals rather than by position, so the earlier header
            // removal does not shift the target.
            messages.remove(message);
            notifyDataSetChanged();
        }
    }

    /**
     * Sets senderName, the shown text, for the first item with the id.
     */
    public void updateText(int messageId, String content) {
        for (Message m : messages) {
            if (m.id == messageId) {
                m.senderName = content;
                break;
            }
        }
        notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	/**
	 * The position doubles as the id, so ids are not stable across list changes.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * This must exceed every value getItemViewType returns, which range from 0 to 9.
	 */
	@Override
	public int getViewTypeCount() {
		return 10;
	}

	/**
	 * DATE and any type not listed map to 0, the date header layout.
	 */
	@Override
	public int getItemViewType(int position) {
        int type = 0;
        switch (getMessage(position).getMessageType()) {
            case USER_MSG: {
                type = 1;
                break;
            }
            case FRD_MSG: {
                type = 2;
                break;
            }
            case USER_LOC: {
                type = 3;
                break;
            }
            case FRD_LOC: {
                type = 4;
                break;
            }
            case FRD_ZONE: {
                type = 5;
                break;
            }
            case USER_STICKER: {
                type = 6;
                break;
            }
            case FRD_STICKER: {
                type = 7;
                break;
            }
            case USER_IMG: {
                type = 8;
                break;
            }
            case FRD_IMG: {
                type = 9;
                break;
            }
        }
        return type;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	/**
	 * A recycled view already has the layout and holder for this type, because ListView only hands
	 * back views of the same view type.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		int type = getItemViewType(position);
        RoomMessageViewHolder holder;
        if (view == null) {
            holder = new RoomMessageViewHolder();
            switch (type) {
                case 0: {
                    view = inflater.inflate(R.layout.chat_listitem_date, parent, false);
                    break;
                }
                case 1: {
                    view = inflater.inflate(R.layout.chat_listitem_send, parent, false);
                    break;
                }
                case 2: {
                    view = inflater.inflate(R.layout.chat_listitem_receiver, parent, false);
                    break;
                }
                case 3: {
                    view = inflater.inflate(R.layout.chat_listitem_send_location, parent, false);
                    break;
                }
                case 4: {
                    view = inflater.inflate(R.layout.chat_listitem_receiver_location, parent, false);
                    break;
                }
                case 5: {
                    view = inflater.inflate(R.layout.chat_listitem_notice, parent, false);
                    break;
                }
                case 6: {
                    view = inflater.inflate(R.layout.chat_listitem_send_emoji, parent, false);
                    break;
                }
                case 7: {
                    view = inflater.inflate(R.layout.chat_listitem_receiver_emoji, parent, false);
                    break;
                }
                case 8: {
                    view = inflater.inflate(R.layout.chat_listitem_send_photo, parent, false);
                    break;
                }
                case 9: {
                    view = inflater.inflate(R.layout.chat_listitem_receiver_photo, parent, false);
                    break;
                }
            }
            view.setTag(holder);
        }
        else {
            holder = (RoomMessageViewHolder) view.getTag();
        }
        final Message message = this.getMessage(position);
        // The views are looked up again on every bind, and an id absent from the inflated layout
        // yields null.
        holder.retryButton = (Button) view.findViewById(R.id.btnSendError);
        holder.titleText = (TextView) view.findViewById(R.id.txvContent);
        holder.timeText = (TextView) view.findViewById(R.id.txvTime);
        holder.imageView = (ImageView) view.findViewById(R.id.imgHasSend);
        holder.avatarView = (ImageView) view.findViewById(R.id.imgHasRead);
        holder.contentLayout = (LinearLayout) view.findViewById(R.id.containerLocation);
        holder.bubbleLayout = (RelativeLayout) view.findViewById(R.id.containerPhoto);
        holder.pictureView = (RecyclingImageView) view.findViewById(R.id.imgPhoto);
        holder.uploadProgress = (ProgressBar) view.findViewById(R.id.pbConvert);
        holder.downloadProgress = (ProgressBar) view.findViewById(R.id.pbUpload);
        holder.sendProgress = (ProgressBar) view.findViewById(R.id.pbDownload);

        switch (type) {
            case 0: {
                // Date labels and notices use a size 4 smaller, e.g. 16 gives 12, while stickers
                // and photos keep the size their view already has.
                holder.timeText.setTextSize(this.textSize - 4.0f);
                break;
            }
            case 1:
            case 2:
            case 3:
            case 4: {
                holder.titleText.setTextSize(this.textSize);
                break;
            }
            case 5: {
                holder.titleText.setTextSize(this.textSize - 4.0f);
                break;
            }
        }

        switch (type) {
            case 0: {
                // Headers show Today for the current date and a formatted date otherwise.
                if (DateTimeUtils.isTodayIso(message.timestamp)) {
                    holder.timeText.setText(room.getString(R.string.TXT_TODAY));
                }
                else {
                    holder.timeText.setText(DateTimeUtils.formatDateIso(room, message.timestamp));
                }
                break;
            }
            case 1:
            case 2:
            case 5: {
                holder.titleText.setText(message.senderName);
                holder.timeText.setText(DateTimeUtils.formatTimeIso(room, message.timestamp));
                break;
            }
            case 3:
            case 4: {
                // senderName is split on | and the part after it is shown: a|b shows b, while a
                // value with no | shows the loading-address text.
                String[] arr = message.senderName.split("\\|");
                String s = arr.length == 1 ? room.getString(R.string.TXT_LOADING_ADDRESS) : arr[1];
                holder.titleText.setText(s);
                // The colour depends on whether the platform is API 11 or newer.
                if (Build.VERSION.SDK_INT >= 11) {
                    holder.titleText.setTextColor(Color.rgb(51, 181, 229));
                } else {
                    holder.titleText.setTextColor(Color.rgb(92, 92, 255));
                }
                holder.timeText.setText(DateTimeUtils.formatTimeIso(room, message.timestamp));
                break;
            }
            case 6:
            case 7: {
                room.loadImageInto(message.senderName, holder.pictureView);
                holder.timeText.setText(DateTimeUtils.formatTimeIso(room, message.timestamp));
                break;
            }
            case 8: {
                // A null or empty path clears the image, so a recycled view does not keep another
                // row's picture.
                if (message.senderName == null || message.senderName.isEmpty()) {
                    holder.pictureView.setImageBitmap(null);
                } else {
                    // The last flag is true only when this photo is the list's last row.
                    room.loadImageWithPlaceholder(message.senderName,
                            holder.pictureView,
                            position + 1 == getCount());
                }
                holder.timeText.setText(DateTimeUtils.formatTimeIso(room, message.timestamp));
                break;
            }
            case 9: {
                if (message.senderName == null || message.senderName.isEmpty()) {
                    holder.pictureView.setImageBitmap(null);
                } else {
                    room.loadImageWithPlaceholder(message.senderName,
                            holder.pictureView,
                            false);
                }
                holder.timeText.setText(DateTimeUtils.formatTimeIso(room, message.timestamp));
                break;
            }
        }

        // Own rows show their status: Failed shows retryButton, Read shows avatarView, Sending
        // shows imageView, and Sent hides all three.
        switch (type) {
            case 1:
            case 3:
            case 6:
            case 8: {
                if (message.content.equals("Failed")) {
                    holder.imageView.setVisibility(View.GONE);
                    holder.avatarView.setVisibility(View.GONE);
                    holder.retryButton.setVisibility(View.VISIBLE);
                } else if (message.content.equals("Read")) {
                    holder.imageView.setVisibility(View.GONE);
                    holder.avatarView.setVisibility(View.VISIBLE);
                    holder.retryButton.setVisibility(View.GONE);
                } else if (message.content.equals("Sending")) {
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.avatarView.setVisibility(View.GONE);
                    holder.retryButton.setVisibility(View.GONE);
                } else if (message.content.equals("Sent")) {
                    holder.imageView.setVisibility(View.GONE);
                    holder.avatarView.setVisibility(View.GONE);
                    holder.retryButton.setVisibility(View.GONE);
                } else if (message.content.equals("Received")) {

                } else if (message.content.equals("Replied")) {

                }
                break;
            }
        }

        switch (type) {
            case 8: {
                // For own photos, uploadProgress shows while senderName is still null.
                if (message.senderName == null) {
                    holder.uploadProgress.setVisibility(View.VISIBLE);
                } else {
                    holder.uploadProgress.setVisibility(View.GONE);
                }
                // status 0 or 100 hides downloadProgress, -1 shows it as indeterminate, and any
                // other value shows it at that value, e.g. 40.
                if (message.status == 0 || message.status == 100) {
                    holder.downloadProgress.setVisibility(View.GONE);
                } else if (message.status == -1) {
                    holder.downloadProgress.setVisibility(View.VISIBLE);
                    holder.downloadProgress.setIndeterminate(true);
                } else {
                    holder.downloadProgress.setIndeterminate(false);
                    holder.downloadProgress.setVisibility(View.VISIBLE);
                    holder.downloadProgress.setProgress(message.status);
                }
                break;
            }
            case 9: {
                // Received photos show sendProgress until a path is set.
                if (message.senderName == null || message.senderName.isEmpty()) {
                    holder.sendProgress.setVisibility(View.VISIBLE);
                } else {
                    holder.sendProgress.setVisibility(View.GONE);
                }
                break;
            }
        }

        // Listeners are created on every bind with this row's message and position, replacing
        // those left by the view's previous row.
        switch (type) {
            case 1: {
                holder.retryButton.setOnClickListener(new MessageClickListener(this, message, position));
                holder.titleText.setOnLongClickListener(new MessageLongClickListener(this, message, position));
                break;
            }
            case 2: {
                holder.titleText.setOnLongClickListener(new MessageDeleteLongListener(this, message, position));
                break;
            }
            case 3:
            case 4: {
                if (type == 3) {
                    holder.retryButton.setOnClickListener(new MessageRetryListener(this, message, position));
                }
                holder.contentLayout.setOnClickListener(new ShareClickListener(this, message, type));
                holder.contentLayout.setOnLongClickListener(new MessageOptionsListener(this, message, position));
                break;
            }
            case 6:
            case 7:
            case 8:
            case 9: {
                // Only own stickers and photos get the retry handler, while photos from both sides
                // also get the picture and bubble handlers.
                if (type == 6 || type == 8) {
                    holder.retryButton.setOnClickListener(new MessageReplyListener(this, message, position));
                }
                if (type == 8 || type == 9) {
                    holder.pictureView.setOnClickListener(new ResendClickListener(this, message, type));
                }
                holder.pictureView.setOnLongClickListener(new ItemOptionsListener(this, position));
                if (type == 8 || type == 9) {
                    holder.bubbleLayout.setOnLongClickListener(new ItemLongClickListener(this, position));
                }
                break;
            }
        }
        return view;
    }
}
