package app.chat;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

class UnsupportedDeviceDialogListener implements DialogInterface.OnClickListener {
    final ChatRoom room;

    UnsupportedDeviceDialogListener(ChatRoom room) {
        this.room = room;
    }

    /**
     * The button is labelled exit_app: the app's screens close. ChatRoom.finish would only show
     * this dialog again.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.i("ChatRoom", "This device is not supported.");
        ActivityCompat.finishAffinity(room);
    }
}
