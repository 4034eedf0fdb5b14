/*
 * Turns incoming push messages into either a location-refresh broadcast or a grouped, per-category
 * status bar notification. onMessage branches on the "type" extra. displayPushNotification appends
 * each message to an unread list in AppPreferences keyed by the category's negative index, builds
 * an inbox-style notification from that list, and either posts it at once or defers it one second.
 * The deferral uses the stored last-notify time, so only the newest notification of a quick burst
 * is shown.
 */
package garvelix.drabevio;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import app.drabevio.GCMLauncher;
import app.chat.ChatRoom;

import com.google.android.gcm.GCMBaseIntentService;

import common.AppPreferences;
import common.LocalDatabase;

public class GCMIntentService extends GCMBaseIntentService {

    public GCMIntentService(){
        super("YOUR_GCM_SENDER_ID");
        Log.i("notification", "GCMIntentService()" + ": " + "YOUR_GCM_SENDER_ID");
    }

    @Override
    protected void onError(Context context, String errorId) {
        Log.i("notification", "onError: " + errorId);
    }
    
    /**
     * Both branches act only when AppPreferences holds a nonzero account id; with id 0 the message
     * is logged and dropped.
     */
    @Override
    protected void onMessage(Context context, Intent intent) {
        Log.i("notification", "onMessage: " + intent.getExtras());
        
        Bundle data = intent.getExtras();
        String type = data.getString("type");
        String frdAccount = data.getString("senderAccountId");
        
        if(type!=null && type.equals("refreshLocation") ) {
        	
        	// The sender extra must be decimal integer text here; parseInt throws on anything
        	// else.
        	int senderId = Integer.parseInt(frdAccount);
        	
        	Intent response = new Intent("garvelix.drabevio.REFRESH_LOCATION");
        	response.putExtra("frdAccountId", senderId);
        	if (AppPreferences.getAccountId(context)!= 0){
        		sendBroadcast(response);
        	}
        }else{
        	if (AppPreferences.getAccountId(context)!= 0){
        		displayPushNotification(intent);
        	}
        }
    }

    @Override
    protected void onRegistered(Context context, String regId) {
        Log.i("notification", "onRegistered: " + regId);
    }

    @Override
    protected void onUnregistered(Context context, String regId) {
        Log.i("notification", "onUnregistered: " + regId);
    }
    
    /**
     * The "tabIndex" extra must parse as an integer, and for chat messages "senderAccountId" must
     * as well.
     */
    private void displayPushNotification(Intent intent){
        String message = intent.getExtras().getString("alert");
        String sound = intent.getExtras().getString("sound");
        String tabIndex = intent.getExtras().getString("tabIndex");
        String senderAccountId = intent.getExtras().getString("senderAccountId");
        String location = "";
        String category  = getString(R.string.app_name);
        int UNREAD_INDEX = 0;
        // Maps tab 1 to messages (slot 3), 2 to timeline (slot 1) and 3 to friends (slot 2); any
        // other value keeps the app name and slot 0.
        switch (Integer.parseInt(tabIndex)) {
        case 1:
            category = getString(R.string.tab_messages);
            UNREAD_INDEX = 3;
            break;
        case 2:
            category = getString(R.string.tab_timeline);
            UNREAD_INDEX = 1;
            break;
        case 3:
            category = getString(R.string.tab_friends);
            UNREAD_INDEX = 2;
            break;
        }
        
        // The unread list is stored under the negated slot, e.g. -3 for messages, and the same
        // negated slot later serves as the notification id.
        String unreadText = AppPreferences.getUnread(this, -UNREAD_INDEX);
        location = unreadText + message + ";";
        AppPreferences.setUnread(this, -UNREAD_INDEX, location);
        // String.split drops the trailing empty item, so stored "hi;" plus message "yo" gives
        // "hi;yo;" and two items.
        String[] unreadItems = location.split(";");
        
        PendingIntent pendingIntent;
        // Chat messages open the chat room with the sender
        if (UNREAD_INDEX == 3) {
            final String friendPhoneNum = LocalDatabase.getFriendPhoneNumber(this, Integer.parseInt(senderAccountId) );
            final String frdNickname = LocalDatabase.getFriendDisplayName(this, Integer.parseInt(senderAccountId) );
            final int accountId = Integer.parseInt(senderAccountId);
            Intent intent_chat = new Intent(this, ChatRoom.class);
            intent_chat.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // Carries the unread slot (3), not the raw tabIndex extra.
            intent_chat.putExtra("tabIndex", UNREAD_INDEX);
            intent_chat.putExtra("frdAccountId", accountId);
            intent_chat.putExtra("nickname", frdNickname);
            intent_chat.putExtra("FrdPhoneNum", friendPhoneNum);
            
            // With FLAG_UPDATE_CURRENT and request code 0, a later chat notification replaces the
            // extras, so tapping opens the most recent sender's room.
            pendingIntent = TaskStackBuilder.create(this).addNextIntent(intent_chat).getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);
            
        } else {
            Intent gcmLauncher = new Intent(this,
                                            GCMLauncher.class);
            // Intent.FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing launcher instance.
            gcmLauncher.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            gcmLauncher.putExtra("tabIndex", UNREAD_INDEX);
            // Timeline and friends launcher intents differ only in extras, so they share this
            // PendingIntent and the newest tabIndex wins.
            pendingIntent = PendingIntent.getActivity(this, 0, gcmLauncher, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        
        NotificationCompat.Builder mBuilder =
        new NotificationCompat.Builder(this)
        .setWhen(System.currentTimeMillis())
        .setSmallIcon(Build.VERSION.SDK_INT >= 11 ? R.drawable.ic_notification : R.drawable.ic_launcher)
        .setTicker(getString(R.string.new_notification))
        .setContentTitle(getString(R.string.app_name))
        .setAutoCancel(true)
        .setContentIntent(pendingIntent);
        
        String contextText = message;
        // With several unread items the text becomes a count, e.g. three items turn "%" in the
        // unread_messages string into "3".
        if (unreadItems.length > 1) {
            String multi_unreads = getString(R.string.unread_messages);
            contextText = multi_unreads.replace("%", Integer.toString(unreadItems.length));
        }
        mBuilder.setContentText(contextText);
        
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        // Sets a title for the Inbox style big view
        inboxStyle.setBigContentTitle(category);
        contextText = "";
        // Walks the list backwards so the newest message comes first, with newlines between items
        // and none after the oldest.
        for (int index = unreadItems.length - 1; index >= 0; index--) {
            contextText += index == 0 ? unreadItems[index] : unreadItems[index] + "\n";
        }
        // Moves events into the big view
        inboxStyle.addLine(contextText);
        // Moves summary text into the big view
        inboxStyle.setSummaryText(getString(R.string.unread_messages).replace("%", Integer.toString(unreadItems.length)));
        
        // Pass Notification style to Builder
        mBuilder.setStyle(inboxStyle);
        
        // Set vibration
        if (AppPreferences.getNotifyVibrate(this) ==  1 ) {
            mBuilder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
        } else {
            mBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
        }
        
        // Set sound
        if (sound != null) {
            try {
                // Keeps the part before the first dot, e.g. "chime.mp3" becomes "chime"; a name of
                // only dots splits to an empty array, and the caught exception leaves it
                // unchanged.
                sound = sound.split("\\.")[0];
            } catch (ArrayIndexOutOfBoundsException e) {
            }
            int resourceId = getResources().getIdentifier(sound, "raw", getPackageName());
            // The raw resource id is placed in an android.resource URI; an unknown name yields id
            // 0.
            mBuilder.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + resourceId));
        }
        
        final Notification notification = mBuilder.build();
        final int notificationId = -UNREAD_INDEX;
        
        // A stored time of 0 means nothing has been recorded for this category yet, so the
        // notification is shown immediately.
        if (AppPreferences.getLastNotifyTime(this, notificationId) == 0) {
            // Gets an instance of the NotificationManager service
            NotificationManager mNotifyMgr = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
            
            // Builds the notification and issues it.
            mNotifyMgr.notify(getPackageName(), notificationId, notification);
            AppPreferences.setLastNotifyTime(this, notificationId, notification.when);
        }
        else {
            // Recording this time before the delay lets a later message overwrite it; e.g.
            // messages at T and T+300 both defer, the first runnable then finds T+300 > T and
            // skips, and only the second posts.
            AppPreferences.setLastNotifyTime(this, notificationId, notification.when);

            new Handler(getMainLooper()).postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    long notifyTime = AppPreferences.getLastNotifyTime(GCMIntentService.this, notificationId);
                    if (notification.when >= notifyTime) {
                        // Gets an instance of the NotificationManager service
                        NotificationManager mNotifyMgr = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
                        mNotifyMgr.notify(getPackageName(), notificationId, notification);
                    }
                }
            }, 1000 /* delay in millisecond */);
        }
    }
}
