/*
 * Checks that rows written through LocalDatabase read back as the app's screens use them: a chat
 * row after its status update, unread counts summed over friends and reset per friend, and a
 * friend upserted twice that keeps one row.
 */
package common;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import model.ChatMessage;
import model.ContactEntry;

@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseTest {

    private Context context;

    /**
     * Seeds the default type rows before each test, ahead of any chat or friend insert.
     */
    @Before
    public void seed() {
        context = RuntimeEnvironment.getApplication();
        LocalDatabase.insertDefaultTypes(context);
    }

    @Test
    public void chatRowWrittenIsReadBackByTheChatScreen() {
        // Inserts a chat row for sender 5 with status Sending, then updates it to Sent by the
        // returned id.
        int id = LocalDatabase.insertChatMessage(context, "Message", 5, "hello", "2026-01-02T03:04:05", 1, "Sending", 0);
        LocalDatabase.updateChatSendStatusById(context, id, "Sent");

        List<ChatMessage> rows = LocalDatabase.getChatMessages(context, 5, 0, 20);

        // The assertions pin which stored value each ChatMessage field is read from, so a mapping
        // change in getChatMessages shows up here.
        assertEquals(1, rows.size());
        ChatMessage row = rows.get(0);
        assertEquals(id, row.id);
        assertEquals("Message", row.type);
        assertEquals("hello", row.senderName);
        assertEquals("Sent", row.content);
        assertEquals(5, row.senderId);
        assertEquals(1, row.senderType);
    }

    @Test
    public void unreadCountsSumOverFriendsAndResetPerFriend() {
        LocalDatabase.upsertChatSummary(context, 5, "a", "2026-01-02T03:04:05");
        LocalDatabase.upsertChatSummary(context, 6, "b", "2026-01-02T03:04:06");
        // Friend 5 gets two unread and friend 6 one, so the total is 3.
        LocalDatabase.incrementUnreadCount(context, 5, 1);
        LocalDatabase.incrementUnreadCount(context, 5, 1);
        LocalDatabase.incrementUnreadCount(context, 6, 1);
        assertEquals(3, LocalDatabase.getTotalUnreadCount(context));

        // Resetting friend 5 to zero leaves only friend 6's single unread message.
        LocalDatabase.setUnreadCount(context, 5, 0);
        assertEquals(1, LocalDatabase.getTotalUnreadCount(context));
    }

    @Test
    public void friendUpsertKeepsOneRowThatTheListsShow() {
        LocalDatabase.upsertFriend(context, 8, "+15550100", "", "", "Old Name", false, true, false);
        // The second upsert for account 8 replaces the first, so only the newer name remains.
        LocalDatabase.upsertFriend(context, 8, "+15550100", "", "", "New Name", false, true, false);

        List<ContactEntry> friends = LocalDatabase.getFriendsByBlocked(context, false);

        assertEquals(1, friends.size());
        assertEquals("New Name", friends.get(0).name);
        assertEquals(8, friends.get(0).accountId);
        // The friend row's id and accountId are both 8, the account id passed in.
        assertEquals(8, friends.get(0).id);
    }
}
