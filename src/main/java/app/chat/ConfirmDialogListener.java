package app.chat;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;

/**
 * After the friend was added, OK opens the phone's new-contact form filled with the friend's
 * nickname and phone number.
 */
class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final ChatRoom room;

    ConfirmDialogListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, room.nickname);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, room.friendPhoneNum);
        room.startActivity(intent);
    }
}
