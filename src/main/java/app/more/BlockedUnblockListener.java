/*
 * On confirmation, takes the hidden records' ids from the adapter. It sends the ids that
 * LocalDatabase reports as added friends with their stored phone to UpdateBlockStatusTask with a
 * false flag for this account. If there are none, it reports an empty result straight to the
 * owner.
 */
package app.more;

import android.content.DialogInterface;

import app.api.UpdateBlockStatusTask;
import common.AppPreferences;
import common.LocalDatabase;

import java.util.ArrayList;
import java.util.List;

class BlockedUnblockListener
    implements DialogInterface.OnClickListener
{
    final Blocked owner;

    BlockedUnblockListener(Blocked blocked)
    {
        owner = blocked;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // The account id is read before the loop so one value serves the whole request.
        int accountId = AppPreferences.getAccountId(owner.getApplicationContext());
        List<Integer> selectedIds = owner.blockedAdapter.getSelectedIds();
        List<Integer> arraylist = new ArrayList<>();
        // Only friends found with their stored phone number are sent. The rest go into the owner's
        // selectedIds.
        for (Integer integer : selectedIds) {
            int friendId = integer;
            String s = LocalDatabase.getFriendPhoneNumber(owner, friendId);
            if (LocalDatabase.isAddedFriendWithPhone(owner, friendId, s))
                arraylist.add(Integer.valueOf(friendId));
            else
                owner.selectedIds.add(Integer.valueOf(friendId));
        }

        // When nothing qualifies, no task starts, and onBlockStatusUpdated still runs with an
        // empty list so the screen can finish its flow.
        if (arraylist.size() > 0)
            (new UpdateBlockStatusTask(owner, accountId, false, arraylist)).start();
        else
            owner.onBlockStatusUpdated(new ArrayList());
    }
}
