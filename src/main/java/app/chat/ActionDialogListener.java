/*
 * Routes the index picked in a ChatRoom list dialog: 0 opens the camera, 1 the gallery and 2
 * shares the location.
 */
package app.chat;

import android.content.DialogInterface;

class ActionDialogListener implements DialogInterface.OnClickListener {
    final ChatRoom room;

    ActionDialogListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The cases follow the order of the dialog's items, and any other index does nothing.
        switch (which) {
            case 0: {
                room.openCamera();
                break;
            }
            case 1: {
                room.openGallery();
                break;
            }
            case 2: {
                room.shareLocation();
                break;
            }
        }
    }
}
