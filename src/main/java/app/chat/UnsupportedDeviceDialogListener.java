package app.chat;

import android.content.DialogInterface;
import android.util.Log;

class UnsupportedDeviceDialogListener implements DialogInterface.OnClickListener {
    final ChatRoom room;

    UnsupportedDeviceDialogListener(ChatRoom room) {
        this.room = room;
    }

    /**
     * The button only writes a log line; nothing else reacts to it.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.i("ChatRoom", "This device is not supported.");
    }
}
