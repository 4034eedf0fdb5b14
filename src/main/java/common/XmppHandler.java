/*
 * Owns the app's single XMPP connection and moves custom payloads over it in both directions.
 * getInstance creates one handler and runs the Smack initialisation once. initConnection builds
 * the TCP connection, attaches the connection, chat-packet, error-packet and receipt listeners,
 * and registers the extension parsers. ensureConnected then connects it while the application
 * reports itself active, and login authenticates it. The package-private handle methods take a
 * parsed payload plus the sender's XMPP address and act only when the payload's receiver id equals
 * the stored account id; most also skip blocked senders. They update the local database, show
 * notifications and send broadcasts. The send methods wrap a payload in a chat-type message,
 * reconnecting first when the link is down. Setup, presence, login, connect and disconnect share
 * the class-wide lock because the connection is a static field.
 */
package common;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

import app.chat.media.ReverseGeocodeTask;
import common.notify.AppLog;
import common.view.MessageHelper;
import app.api.ChatImageDownloader;

import model.xmpp.AddToZone;
import model.xmpp.AddToZoneProvider;
import model.xmpp.CancelTrackingRequestProvider;
import model.xmpp.ChatMessageProvider;
import model.xmpp.ChatSeenStatusProvider;
import model.xmpp.ChatExtension;
import model.xmpp.ChatStatus;
import model.xmpp.CurrentLocation;
import model.xmpp.CurrentLocationProvider;
import model.xmpp.HideLocation;
import model.xmpp.LocationHiddenStatusProvider;
import model.xmpp.RefreshLocation;
import model.xmpp.RefreshLocationProvider;
import model.xmpp.RemoveFromZone;
import model.xmpp.RemoveFromZoneProvider;
import model.xmpp.StopTrackingProvider;
import model.xmpp.TrackedLocation;
import model.xmpp.TrackingCancel;
import model.xmpp.TrackingMajorPointProvider;
import model.xmpp.TrackingReply;
import model.xmpp.TrackingRequest;
import model.xmpp.TrackingRequestProvider;
import model.xmpp.TrackingRequestReplyProvider;
import model.xmpp.TrackingStop;
import model.xmpp.ZoneArrivalProvider;
import model.xmpp.ZoneEnterTimestamp;
import model.xmpp.ZoneReadyProvider;
import model.xmpp.ZoneReadyTimestamp;

import javax.security.sasl.SaslException;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.SmackAndroid;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.SmackException.NotConnectedException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;

import garvelix.drabevio.GeofenceProvider;
import garvelix.drabevio.GeofenceProvider.GEOFENCE_MODE;
import garvelix.drabevio.R;

/**
 * Only one handler object is ever handed out, and the connection is static. Every instance method
 * therefore works on the same connection and the same listeners.
 */
public class XmppHandler {

	// Singleton- made a private constructor. Need to call XmppHandler.getInstance();
	private static XmppHandler instance = null;
	/**
	 * Application context captured by getInstance, so the handler does not keep an activity alive.
	 * Used for preferences, database calls, string resources and broadcasts.
	 */
	Context context;
	/**
	 * Null until initConnection first runs. Nothing in this class sets it back to null, so after
	 * disconnect the same object, with its listeners and receipt settings, is reused by the next
	 * connect.
	 */
	private static XMPPConnection connection;
	
	/**
	 * Private, so getInstance is the only way in. Smack's Android setup runs here, before any
	 * connection can be built.
	 */
	private XmppHandler(Context context)
	{
		this.context = context;
		this.initSmack(context);
	}
	
	/**
	 * Lazily builds the handler on the first call. Later calls ignore their context argument and
	 * return that first instance. The application context is stored rather than the caller's own
	 * context.
	 */
	public static XmppHandler getInstance(Context context) {            
        if(instance == null){
           instance = new XmppHandler(context.getApplicationContext());
        }
        return instance;        
    }
	
	/**
	 * Runs Smack's Android initialisation with the application context. Because the constructor
	 * calls it, it always comes before initConnection can create a connection.
	 */
	private void initSmack(Context context)
	{
		Log.i("XmppHandler", "SmackAndroid.init(context) start");
		SmackAndroid.init(context.getApplicationContext());
		Log.i("XmppHandler", "SmackAndroid.init(context) done");
	}
	
	/**
	 * Maps each custom child element name, all in the jabber:client namespace, to the provider
	 * that parses it into a payload object. ProviderManager is static, so these registrations
	 * apply process-wide. initConnection calls this once, when it creates the connection and
	 * before that connection is connected. An element without an entry here would not be parsed
	 * into its payload type.
	 */
	private void registerExtensionProviders()
	{
		ProviderManager.addExtensionProvider("chat", "jabber:client", new ChatMessageProvider()); 
		ProviderManager.addExtensionProvider("chatStatus", "jabber:client", new ChatSeenStatusProvider());
		ProviderManager.addExtensionProvider("trackingRequest", "jabber:client", new TrackingRequestProvider());
		ProviderManager.addExtensionProvider("trackingCancel", "jabber:client",	new CancelTrackingRequestProvider());
		ProviderManager.addExtensionProvider("trackingReply", "jabber:client", new TrackingRequestReplyProvider());
		ProviderManager.addExtensionProvider("trackingStop", "jabber:client", new StopTrackingProvider());
		ProviderManager.addExtensionProvider("hideLocation", "jabber:client", new LocationHiddenStatusProvider());
		ProviderManager.addExtensionProvider("trackedLocation", "jabber:client", new TrackingMajorPointProvider());
		ProviderManager.addExtensionProvider("refreshLocation", "jabber:client", new RefreshLocationProvider());
		ProviderManager.addExtensionProvider("currentLocation", "jabber:client", new CurrentLocationProvider());
		ProviderManager.addExtensionProvider("addToZone", "jabber:client", new AddToZoneProvider());
		ProviderManager.addExtensionProvider("removeFromZone", "jabber:client", new RemoveFromZoneProvider());
		ProviderManager.addExtensionProvider("zoneReadyTimestamp", "jabber:client", new ZoneReadyProvider());
		ProviderManager.addExtensionProvider("zoneEnterTimestamp", "jabber:client", new ZoneArrivalProvider());
	}
	
	// Logs in as "<phone>_<accountId>" on a connected connection
	final void login() {
		// Holds the same class lock as connection setup, connect and presence, so a login cannot
		// interleave with them. Does nothing when there is no connection or it is not connected
		// yet; ensureConnected has to succeed first.
		synchronized (XmppHandler.class) {
			Log.i("XmppHandler", "login()");
			if (connection != null && connection.isConnected()) {
				int accountId = AppPreferences.getAccountId(context);
				String myPhone = AppPreferences.getPhoneNum(context);
				// The password is read from preferences on every login call rather than kept in a
				// field.
				String password = AppPreferences.getNextConnectionToken(context);
				// Example: phone 12345 and account id 42 give the username 12345_42.
				String username = myPhone + "_" + accountId;
				// Every failure is only logged and nothing is returned, so callers that need to
				// know the outcome must check isLoggedIn afterwards.
				try {
					connection.login(username, password);
				} catch (NotConnectedException e) {
					Log.e("XmppHandler", "login failed", e);
				} catch (SaslException e) {
					Log.e("XmppHandler", "login failed", e);
				} catch (XMPPException e) {
					Log.e("XmppHandler", "login failed", e);
				} catch (SmackException e) {
					Log.e("XmppHandler", "login failed", e);
				} catch (IOException e) {
					Log.e("XmppHandler", "login failed", e);
				}
			}
		}
	}
	
	/**
	 * Builds the connection only when the static field is null. Listeners, providers and receipt
	 * settings are therefore added once per process, not once per call. The connection is created
	 * unconnected; ensureConnected connects it.
	 */
	public void initConnection() {
		synchronized (XmppHandler.class) {
			
			if (connection == null) {

				ConnectionConfiguration config = new ConnectionConfiguration(
				Host.at("203.0.113.10"), 5222, "Birdieview");
						
				// Lets Smack reconnect by itself after an unexpected drop, keeping the listeners
				// registered below.
				config.setReconnectionAllowed(true);
	
				// Enable debug mode so that all messages can be printed out	
				config.setDebuggerEnabled(true);
				// TLS is required. If the server does not offer it, connecting fails instead of
				// continuing over plain text.
				config.setSecurityMode(SecurityMode.required);
				
				Log.i("XmppHandler", "connConfig info: " + config.getHostAddresses());
		 
				// Create a connection instance
				connection = new XMPPTCPConnection(config);
		
				// Set up the XMPP listeners
				ConnectionStateListener connectionListener = new ConnectionStateListener(this);
				// The listener receives this handler so its callbacks can reach back into it.
				connection.addConnectionListener(connectionListener);
				
				PacketDispatcher receivedMessageListener = new PacketDispatcher(this);
				// Only chat-type messages reach PacketDispatcher. Every send method below also
				// uses the chat type, so all custom payloads travel through this one listener.
				connection.addPacketListener(receivedMessageListener, new MessageTypeFilter(Message.Type.chat));
				
				PacketIdListener packetListener = new PacketIdListener(this);
				// Error-type messages go to PacketIdListener instead. Because sendChatMessage uses
				// the chat id as packet id, an error reply carrying that id can be tied to a local
				// chat row.
				connection.addPacketListener(packetListener, new MessageTypeFilter(Message.Type.error));
				
				// Register the providers
				registerExtensionProviders();				
				
				// Enable automatic sending of receipt acknowledgements
				DeliveryReceiptManager.getInstanceFor(connection).enableAutoReceipts();
				
				// With auto receipts on, incoming messages that request a delivery receipt are
				// acknowledged to their sender without further code here.
				DeliveryReceiptManager.getInstanceFor(connection).setAutoReceiptsEnabled(true);
					
				// Receipts for messages this device sent go to ReceiptReceivedHandler.
				// sendChatMessage requests one for every chat it sends.
				DeliveryReceiptManager.getInstanceFor(connection).addReceiptReceivedListener(new ReceiptReceivedHandler(this));
			}
		}
	}
	
	/**
	 * When connected, it sends an available presence and logs it. When not, it only starts a
	 * connect attempt and sends no presence in that call, so the caller has to call again once
	 * connected. ensureConnected takes the same class lock, which is allowed because Java monitors
	 * are re-entrant.
	 */
	public void sendPresenceOnline() {
		
		synchronized (XmppHandler.class) {
			
			try {
			
			Presence presence = new Presence(Presence.Type.available);
		    
			if(null != connection && connection.isConnected()) {
				connection.sendPacket(presence);

				Log.i("XmppHandler", "Presence online now");
				
				AppLog.log(this.context, "Presence online now");
				
			}
			// Not connected, so try to connect 
			else {
				ensureConnected();
			}
			
			} catch (NotConnectedException e) {
				e.printStackTrace();
			} catch (Exception e) {
	            e.printStackTrace();
			}
			
		}
	}
	
	/**
	 * Unlike sendPresenceOnline it never tries to connect. It sends whenever a connection object
	 * exists; if the link is down, the NotConnectedException is caught and only printed.
	 */
	public void sendPresenceOffline() {
		
		synchronized (XmppHandler.class) {
			
			try {
			
	        Presence presence = new Presence(Presence.Type.unavailable);
			
			if(null != connection) {				
				connection.sendPacket(presence);

				Log.i("XmppHandler", "Presence offline now");
				
				AppLog.log(context, "Presence offline now");
			}
			
			} catch (NotConnectedException e) {
				e.printStackTrace();
			} catch (Exception e) {
	            e.printStackTrace();
			}
		}
	}
	
	/**
	 * True only when the connection exists, is connected and has finished authentication. This is
	 * the way to learn whether login succeeded.
	 */
	public boolean isLoggedIn() {
	    return connection != null && connection.isConnected() && connection.isAuthenticated();
	}
	
	/**
	 * Closes the link but keeps the connection object and its listeners, so ensureConnected can
	 * reconnect the same instance. Any exception is swallowed.
	 */
	public void disconnect() {
		
		synchronized (XmppHandler.class) {
			
			try {
			
				if(null != connection) {				
					connection.disconnect();
				}
				
				} catch (Exception e) {
		            
				}
		}

	}

	/**
	 * Marks the local chat row Failed and broadcasts its id and status so an open screen can show
	 * the failure. sendChatMessage calls it when sending throws NotConnectedException.
	 */
	void sendChatError(int chatId) {
		AppLog.log(context, "ChatError - chatId: " + chatId);
		LocalDatabase.updateChatSendStatusById(context, chatId, "Failed");

		Intent intent = new Intent("garvelix.drabevio.ERROR_TO_SEND_MESSAGE");		
		intent.putExtra("chatStatus", "Failed");	
		intent.putExtra("chatId", chatId);		
		context.sendBroadcast(intent);

	}

	/**
	 * Records a delivery receipt by setting the received flag of local chat chatId to 1. No
	 * broadcast is sent, so screens pick this up only when they reload.
	 */
	void sendChatReceipt(int chatId) {
		
		AppLog.log(context, "ChatReceipt - chatId: " + chatId);
		LocalDatabase.updateChatReceived(context, chatId, 1);
		
	}
		
	/**
	 * Applies a seen notice from the friend. The last seen chat id goes to
	 * updateChatSendStatusUpTo with status Read, then a broadcast carries both ids.
	 */
	private void notifyMessageRead(int chatId, int frdAccountId, String myPhone) {
		
		LocalDatabase.updateChatSendStatusUpTo(context, frdAccountId, "Read", chatId);

		Intent intent = new Intent("garvelix.drabevio.CHAT_MESSAGE_SEEN");
		intent.putExtra("chatId", chatId);
		intent.putExtra("frdAccountId", frdAccountId);
		context.sendBroadcast(intent);
	}
		
	/**
	 * Stores one incoming message from frdAccountId. It is skipped when the sender is blocked,
	 * when the duplicate rule says to skip it, or when an identical row already exists. After
	 * inserting, it refreshes the conversation summary, unread count and badge, and broadcasts the
	 * new message. For Location it starts a reverse geocode; for Image it starts a download.
	 * delayMessageStamp is only forwarded in the broadcast.
	 */
	private void saveReceivedMessage(String messageType, String messageContent, String utcTimestamp,
								String FrdPhoneNum, Integer FrdChatId, int frdAccountId, boolean duplicatedMessage, String delayMessageStamp) {
		
		// Both stay empty for any type not listed below. An unknown type is therefore stored with
		// empty content and an empty summary.
		String chatContent = "";
		String chatSummary = "";
		boolean isImageAlreadyExist = false;
		
		//To check if sender blocks oneself
		boolean isBlockedFrd = LocalDatabase.isBlockedByIdOrPhone(context, frdAccountId, FrdPhoneNum);
		
		if(!isBlockedFrd) {			
		
			// Insert an unknown sender into the friend table
			boolean isFrdAn = LocalDatabase.isFriendWithPhone(context, frdAccountId, FrdPhoneNum);			
			// An unknown sender is added to the friend table, named from the device contacts for
			// its phone number, so the conversation has a display name. isBlockedFrd is always
			// false at this point because of the enclosing check.
			if(!isFrdAn)
			{
				String countryAreaCode = AppPreferences.getCountryAreaCode(context);			
				ContactsLoader contactsLoader = new ContactsLoader(context, countryAreaCode);
				String frdDisplayName = contactsLoader.getContactName(FrdPhoneNum);
				
				LocalDatabase.upsertFriend(context, frdAccountId, FrdPhoneNum, "", "", frdDisplayName, isBlockedFrd, false, false);
			}			
			
			// bypassDecision only copies bypassCheck. True means the message is dropped without
			// the exists-check below.
			boolean bypassCheck = false;
			boolean bypassDecision = false;
			
			if (duplicatedMessage) {
				
				//To check if there is any summary in this chat conversation
				boolean isSummaryAlive = LocalDatabase.hasChatSummary(context, frdAccountId);
									
				boolean isLaterChatIdAlive = LocalDatabase.hasEarlierUnsentChat(context, frdAccountId, FrdChatId);				
				
				// A message flagged as duplicated is dropped when this friend has no chat summary,
				// or when hasEarlierUnsentChat matches FrdChatId. Example: duplicated with no
				// summary row is dropped even if no matching chat is stored. A duplicated message
				// passing both checks continues like any other.
				if (!isSummaryAlive || isLaterChatIdAlive) {	
					bypassCheck = true;
				}
			}
			
			if(bypassCheck)
				bypassDecision = true;

			
			// The type decides what is stored. Message drops every backslash, Sticker and Zone
			// keep the content as is, Location appends a pipe, and Image stores no content yet.
			if(!bypassDecision) {
			
			// set Message
			if (messageType.equals("Message")) {
				//Remove the backslash(escape character)
				chatSummary = messageContent.replace("\\", "");
				chatContent = messageContent.replace("\\", "");	
			}
			// set Sticker
			else if (messageType.equals("Sticker")) {
				
				chatSummary = context.getString(R.string.chat_sticker_summary);
				chatContent = messageContent;
				
			}
			// set Image
			else if (messageType.equals("Image")) {
				
				// Image rows start with empty content. The size and file id are written by
				// updateChatImage after the insert.
				chatSummary = context.getString(R.string.chat_galary_summary);
				
			}
			// set Location
			else if (messageType.equals("Location")) {
				
				chatSummary = context.getString(R.string.chat_location_summary);
				// Example: content 1.5,2.5 is stored as 1.5,2.5| while the summary is the
				// localised location text.
				chatContent = messageContent + "|";
				
			}
			// set Zone (joined)
			else if (messageType.equals("Zone")) {
				
				chatSummary = context.getString(R.string.chat_zone_summary);
				chatContent = messageContent;
				
			}
	    	  
	    	// Checks whether this message is already stored, using a different key per type. Image
	    	// uses friend, chat id and image size. Location uses friend, chat id and whether a row
	    	// contains the content. Every other type uses friend, chat id and exact text.
	    	// isImageAlreadyExist holds the result for every type, not only images.
	    	if (messageType.equals("Image")) {
	    			    	
	    		String regex = "\\|";  			
		    	String[] array = messageContent.split(regex); 
		    	// Image content is expected as size|fileId; for example 2048|abc gives size 2048.
		    	// A non-numeric first field throws NumberFormatException, and this method does not
		    	// catch it.
		    	int imageSize = Integer.parseInt(array[0]);
		    	
		    	isImageAlreadyExist = LocalDatabase.hasChatImage(context, frdAccountId, FrdChatId, imageSize);
	    		
	    	} else if (messageType.equals("Location")) {
	    	
	    		isImageAlreadyExist = LocalDatabase.hasChatContaining(context, frdAccountId, FrdChatId, messageContent);
	    		
	    	} else {
	    	
	    		// Single quotes are doubled before the lookup, the form a quoted SQL string
	    		// literal needs; for example it's is passed as it''s.
	    		isImageAlreadyExist = LocalDatabase.hasChatMessage(context, frdAccountId, FrdChatId, messageContent.replace("'", "''"));
	    	
	    	}

	    	
	    	// Only a message not already stored is saved, so a second copy with the same chat id
	    	// and content adds no row.
	    	if(!isImageAlreadyExist) {
						
				//save Message
	    	    int newChatId = LocalDatabase.insertChatMessage(context, messageType, frdAccountId, chatContent, utcTimestamp, 0, "Received", FrdChatId);
				// The row inserted just above keeps the sender's chat id, which the exists-checks
				// compare against for any later copy. The conversation summary then takes this
				// message's summary text and timestamp.
				LocalDatabase.upsertChatSummary(context, frdAccountId, chatSummary, utcTimestamp);
				// Increase unread count in Friend table
				LocalDatabase.incrementUnreadCount(context, frdAccountId, 1);
				
				// Passes the new local row id and status Read to the same update that
				// notifyMessageRead uses for this friend.
				LocalDatabase.updateChatSendStatusUpTo(context, frdAccountId, "Read", newChatId);
				
				// The badge is the total over all friends, read after the increment above, not
				// just this friend's count.
				int unreadCount = LocalDatabase.getTotalUnreadCount(context);
					
				Intent updateRecordBadge = new Intent("garvelix.drabevio.CHAT_UPDATE_BAGDE_NUMBER");
				int intUnreadCount = unreadCount;
				updateRecordBadge.putExtra("badge", intUnreadCount);
				context.sendBroadcast(updateRecordBadge);
				
				// The size and file id are parsed again from messageContent and stored on the new
				// row, filling the content left empty above.
				if (messageType.equals("Image")) {
					
		    		String regex = "\\|";  			
			    	String[] array = messageContent.split(regex); 
			    	int imageSize = Integer.parseInt(array[0]);
			    	String imgFileId = array[1];
			    	
			    	LocalDatabase.updateChatImage(context, newChatId, imageSize, imgFileId);
		    	
		    	}
					
				// Listeners get the new local id, friend id, summary, time and phone.
				// delayTimestamp is an empty string for delayed messages and null for live ones.
				Intent sendChatMsgReceived = new Intent("garvelix.drabevio.CHAT_MESSAGE_RECEIVED");
				sendChatMsgReceived.putExtra("chatId", newChatId);
				sendChatMsgReceived.putExtra("frdAccountId", frdAccountId);
				sendChatMsgReceived.putExtra("summary", chatSummary);
				sendChatMsgReceived.putExtra("utcTime", utcTimestamp);
				sendChatMsgReceived.putExtra("FrdPhoneNum", FrdPhoneNum);
				sendChatMsgReceived.putExtra("delayTimestamp", delayMessageStamp);
									
				context.sendBroadcast(sendChatMsgReceived); 
				
				// Coordinates come from the raw content, not from chatContent. The appended pipe
				// would make the second number unparseable. Example: 1.5,2.5 gives lat 1.5 and lng
				// 2.5.
				if(messageType.equals("Location")) {

					String[] latLng = messageContent.split(",");
					double lat = Double.parseDouble(latLng[0]);
					double lng = Double.parseDouble(latLng[1]);
					
			        //Run on the thread pool to get a parallel execution
					new ReverseGeocodeTask(context, frdAccountId, newChatId, lat, lng).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Double[0]);
					
				}
				else if(messageType.equals("Image")) {
					
		    		String regex = "\\|";  			
			    	String[] array = messageContent.split(regex); 
			    	int imageSize = Integer.parseInt(array[0]);
			    	String imgFileId = array[1];
			    	
					String myPhone = AppPreferences.getPhoneNum(context);
					// Starts a separate download thread. It gets the new local chat id, so the
					// file can be attached to the right row, along with the parsed size and file
					// id.
					new ChatImageDownloader(context, newChatId, frdAccountId, myPhone, imageSize, imgFileId, false).start();
				}
		      } 
				
			}	
		
		} // end of blocking
		
		
	}
	
	/**
	 * Acts only for this account and for an unblocked sender already in the friend table. The
	 * newest add and remove times per zone are kept in preferences. The zone and its geofence are
	 * installed only when this add is newer than the last recorded removal, so a stale add
	 * arriving after a newer remove leaves the zone removed. The notification and the ready-stamp
	 * broadcast happen even in that case.
	 */
	void handleAddToZone(AddToZone addToZone, String senderXmppAccount) {
		// frdPhoneNum is derived from the sender's XMPP address by getPrefix and is used with the
		// account id for the block and friend checks.
		String frdPhoneNum = AppHelper.getPrefix(senderXmppAccount);
		int senderAccountId = addToZone.getSenderAccountId();
		int receiverAccountId = addToZone.getReceiverAccountId();
		String utcTimestamp = addToZone.getUtcTimestamp();
		float latitude = addToZone.getLatitude();
		float longitude = addToZone.getLongitude();
		int radiusInMeter = addToZone.getRadius();
		int zoneId = addToZone.getZoneId();
		AppLog.log(context,
				"AddToZone - senderAccountId: " + senderAccountId + " receiverAccountId: " + receiverAccountId + " utcTimestamp:" + utcTimestamp + " latitude:"
				+ latitude + " longitude:" + longitude + " radiusInMeter:" + radiusInMeter + " zoneId:" + zoneId + " senderXmppAccount: " + senderXmppAccount);
		if (AppPreferences.getAccountId(context) == receiverAccountId && !LocalDatabase.isBlockedByIdOrPhone(context, senderAccountId, frdPhoneNum)
				&& LocalDatabase.isFriendWithPhone(context, senderAccountId, frdPhoneNum)) {
			long removedTime = AppPreferences.getRemoveZoneTime(context, zoneId);
			long addedTime = AppPreferences.getAddZoneTime(context, zoneId);
			long messageTime = DateTimeUtils.parseIsoToMillis(utcTimestamp);
			// Example: stored add time 1000 and message time 2000 raise it to 2000; an older
			// message leaves it unchanged. removedTime was read earlier, so the check below
			// compares against the previous removal.
			if (messageTime > addedTime) {
				AppPreferences.setAddZoneTime(context, zoneId, messageTime);
			}
			// Only add the zone and geofence if it was not removed later
			if (messageTime > removedTime) {
				// Stores the zone, then asks GeofenceProvider to add one geofence. The extras are
				// single-element arrays, with the id as text and the integer radius widened to
				// float.
				LocalDatabase.upsertSelfTrackingZone(context, zoneId, senderAccountId, latitude, longitude, radiusInMeter, "");
				Intent geofenceIntent = new Intent();
				geofenceIntent.putExtra("ZoneId", new String[]{Integer.toString(zoneId)});
				geofenceIntent.putExtra("CenterLat", new double[]{latitude});
				geofenceIntent.putExtra("CenterLng", new double[]{longitude});
				geofenceIntent.putExtra("Radius", new float[]{radiusInMeter});
				new GeofenceProvider(context, geofenceIntent, GEOFENCE_MODE.GEOFENCE_MODE_ADD, true).startProvider();
			}
			String title = context.getString(R.string.ALT_TITLE_ZONE_TRACKING_NOTIFICATION);
			String text = LocalDatabase.getFriendDisplayName(context, senderAccountId) + " " + context.getString(R.string.ALT_CONTENT_ZONE_TRACKING_NOTIFICATION);
			// Passes -2, the value every zone notice in this class uses, while tracking notices
			// pass -1.
			MessageHelper.showNotification(context, -2, title, text);
			MessageHelper.notifyUser(context);
			// An empty ready value means no ready stamp has been started for this zone. It is set
			// to ReadyStampSending before the broadcast, so another add for the zone does not
			// broadcast again while that value stays.
			if (LocalDatabase.getSelfZoneReadyAt(context, zoneId).equals("")) {
				LocalDatabase.updateSelfZoneReadyAt(context, zoneId, "ReadyStampSending");
				Intent intent = new Intent("garvelix.drabevio.UPDATE_ZONE_READY_TIME");
				intent.putExtra("FrdPhoneNum", frdPhoneNum);
				intent.putExtra("frdAccountId", senderAccountId);
				intent.putExtra("ZoneId", zoneId);
				context.sendBroadcast(intent);
			}
		}
	}
	
	/**
	 * Once the receiver id matches, the sender's pending request is deleted whether or not the
	 * sender is blocked. Only the notice, the badge broadcast and the alert are limited to
	 * unblocked senders. The badge is recounted after the deletion, so it no longer includes this
	 * request.
	 */
	void handleCancelTrackingRequest(TrackingCancel trackingCancel, String senderXmppAccount) {
		String frdPhoneNum = AppHelper.getPrefix(senderXmppAccount);
		int senderAccountId = trackingCancel.getSenderAccountId();
		int receiverAccountId = trackingCancel.getReceiverAccountId();
		AppLog.log(context,
				"CancelTrackingRequest - senderAccountId: " + senderAccountId + " receiverAccountId: " + receiverAccountId + " senderXmppAccount: "
				+ senderXmppAccount);
		if (AppPreferences.getAccountId(context) == receiverAccountId) {
			LocalDatabase.deleteTrackingRequest(context, senderAccountId, 0);
			if (!LocalDatabase.isBlockedByIdOrPhone(context, senderAccountId, frdPhoneNum)) {
				String title = context.getString(R.string.ALT_TITLE_TRACKING_REQUEST_CANCELLED);
				String text = LocalDatabase.getFriendDisplayName(context, senderAccountId) + " " + context.getString(R.string.ALT_CONTENT_TRACKING_REQUEST_CANCELLED);
				MessageHelper.showNotification(context, -1, title, text);
				int requestCount = LocalDatabase.sumNewTrackingRequests(context);
				Intent intent = new Intent("garvelix.drabevio.TRACKING_CANCEL_RECEIVED");
				intent.putExtra("badge", requestCount);
				context.sendBroadcast(intent);
				MessageHelper.notifyUser(context);
			}
		}
	}
	
	/**
	 * Unpacks a chat payload and passes it to saveReceivedMessage when it is addressed to this
	 * account; blocking and duplicate checks happen there. The friend id is the sender account id
	 * from the payload, while the phone comes from the XMPP address.
	 */
	void handleChatMessage(ChatExtension chat, String senderXmppAccount, boolean isDelayMessage) {
		String frdPhoneNum = AppHelper.getPrefix(senderXmppAccount);
		int senderAccountId = chat.getSenderAccountId();
		int receiverAccountId = chat.getReceiverAccountId();
		String messageContent = chat.getText();
		String utcTimestamp = chat.getUtcTimestamp();
		String chatType = chat.getChatType();
		int chatId = chat.getChatId();
		boolean duplicatedMessage = chat.getDuplicatedMessage();
		AppLog.log(context,
				"ChatMessage - senderAccountId: " + senderAccountId + "\n receiverAccountId: " + receiverAccountId + "\n utcTimestamp:" + utcTimestamp
				+ "\n messageContent:" + messageContent + "\n chatType:" + chatType + "\n chatId:" + chatId + "\n duplicatedMessage:" + duplicatedMessage
				+ "\n isDelayMessage:" + isDelayMessage + "\n senderXmppAccount: " + senderXmppAccount);
		if (AppPreferences.getAccountId(context) == receiverAccountId) {
			// Example: a delayed message passes an empty string as delayMessageStamp and a live
			// one passes null. The value only reaches the received broadcast.
			saveReceivedMessage(chatType, messageContent, utcTimestamp, frdPhoneNum, Integer.valueOf(chatId), senderAccountId, duplicatedMessage, isDelayMessage ? "" : null);
		}
	}
	
	/**
	 * Applies a read notice. Unlike most handlers here, it does not check whether the sender is
	 * blocked.
	 */
	void handleChatSeenStatus(ChatStatus chatStatus, String senderXmppAccount) {
		String frdPhoneNum = AppHelper.getPrefix(senderXmppAccount);
		int senderAccountId = chatStatus.getSenderAccountId();
		int receiverAccountId = chatStatus.getReceiverAccountId();
		int lastSeenChatId = chatStatus.getLastSeenChatId();
		AppLog.log(context,
				"ChatSeenStatus - senderAccountId: " + senderAccountId + " receiverAccountId: " + receiverAccountId + " lastSeenChatId:" + lastSeenChatId
				+ " senderXmppAccount: " + senderXmppAccount);
		if (AppPreferences.getAccountId(context) == receiverAccountId) {
			notifyMessageRead(lastSeenChatId, senderAccountId, frdPhoneNum);
		}
	}
	
	/**
	 * Stores the sender's position in both the tracking summary, with flag 1, and the tracking
	 * history under the payload's record id, with flag 0. It then broadcasts the coordinates and
	 * time.
	 */
	void handleCurrentLocation(CurrentLocation currentLocation, String senderXmppAccount) {
		String frdPhoneNum = AppHelper.getPrefix(senderXmppAccount);
		int senderAccountId = currentLocation.getSenderAccountId();
		int receiverAccountId = currentLocation.getReceiverAccountId();
		String utcTimestamp = currentLocation.getUtcTimestamp();
		float latitude = currentLocation.getLatitude();
		float longitude = currentLocation.getLongitude();
		int recordId = currentLocation.getRecordId();
		AppLog.log(context,
				"CurrentLocation - senderAccountId: " + senderAccountId + " receiverAccountId: " + receiverAccountId + " utcTimestamp:" + utcTimestamp
				+ " latitude:" + latitude + " longitude:" + longitude + " recordId:" + recordId + " senderXmppAccount: " + senderXmppAccount);
		if (AppPreferences.getAccountId(context) == receiverAccountId && !LocalDatabase.isBlockedByIdOrPhone(context, senderAccountId, frdPhoneNum)) {
			LocalDatabase.upsertTrackingSummary(context, senderAccountId, latitude, longitude, utcTimestamp, 1);
			LocalDatabase.upsertTrackingHistory(context, recordId, senderAccountId, latitude, longitude, utcTimestamp, 0);
			Intent intent = new Intent("garvelix.drabevio.CURRENT_LOCATION");
			intent.putExtra("frdAccountId", senderAccountId);
			intent.putExtra("latitude", latitude);
			intent.putExtra("longitude", longitude);
			intent.putExtra("time", utcTimestamp);
			context.sendBroadcast(intent);
		}
	}
	
	/**
	 * Stores nothing; it only notifies. That happens when the sender is unblocked and the
	 * offline-notify preference is at least 1. isHidden 1 reads as hidden and any other value as
	 * visible, followed by the payload time formatted for display.
	 */
	void handleLocationHiddenStatus(HideLocation hideLocation, String senderXmppAccount) {
		String frdPhoneNum = AppHelper.getPrefix(senderXmppAccount);
		int receiverAccountId = hideLocation.getReceiverAccountId();
		int senderAccountId = hideLocation.getSenderAccountId();
		String utcTimestamp = hideLocation.getUtcTimestamp();
		int isHidden = hideLocation.getHidden();
		AppLog.log(context,
				"LocationHiddenStatus - senderAccountId: " + senderAccountId + " receiverAccountId: " + receiverAccountId + " utcTimestamp:" + utcTimestamp
				+ " isHidden:" + isHidden + " senderXmppAccount: " + senderXmppAccount);
		if (AppPreferences.getAccountId(context) == receiverAccountId && !LocalDatabase.isBlockedByIdOrPhone(context, senderAccountId, frdPhoneNum)
				&& AppPreferences.getNotifyOffline(context) >= 1) {
			String frdName = LocalDatabase.getFriendDisplayName(context, senderAccountId);
			String hiddenState = isHidden == 1 ? context.getString(R.string.TXT_HIDDEN) : context.getString(R.string.TXT_VISIBLE);
			String timeText = DateTimeUtils.formatTime(context, DateTimeUtils.parseIsoToMillis(utcTimestamp));
			String title = context.getString(R.string.ALT_TITLE_CHANGE_LOCATION_VISIBILITY_NOTICE);
			String text = frdName + " " + context.getString(R.string.ALT_CONTENT_CHANGE_LOCATION_VISIBILITY_NOTICE_PART1) + " " + hiddenState + " " + context.getString(R.string.ALT_CONTENT_CHANGE_LOCATION_VISIBILITY_NOTICE_PART2) + " " + timeText;
			MessageHelper.showNotification(context, -1, title, text);
			MessageHelper.notifyUser(context);
		}
	}
	
	/**
	 * Only relays the request as a broadcast carrying the asking friend's id. This class sends no
	 * location back itself.
	 */
	void handleRefreshLocation(RefreshLocation refreshLocation, String senderXmppAccount) {
		String frdPhoneNum = AppHelper.getPrefix(senderXmppAccount);
		int senderAccountId = refreshLocation.getSenderAccountId();
		int receiverAccountId = refreshLocation.getReceiverAccountId();
		AppLog.log(context,
				"RefreshLocation - senderAccountId: " + senderAccountId + " receiverAccountId: " + receiverAccountId + " senderXmppAccount: " + senderXmppAccount);
		if (AppPreferences.getAccountId(context) == receiverAccountId && !LocalDatabase.isBlockedByIdOrPhone(context, senderAccountId, frdPhoneNum)) {
			Intent intent = new Intent("garvelix.drabevio.REFRESH_LOCATION");
			intent.putExtra("frdAccountId", senderAccountId);
			context.sendBroadcast(intent);
		}
	}
	
	/**
	 * Mirrors handleAddToZone. The stored remove time is raised when this message is newer, and
	 * the zone and geofence are removed only when this message is newer than the last add.
	 * Example: last add 3000, stored remove 1000 and message 2000 record 2000 as the remove time
	 * but keep the zone. The notice is shown either way.
	 */
	void handleRemoveFromZone(RemoveFromZone removeFromZone, String senderXmppAccount) {
		String frdPhoneNum = AppHelper.getPrefix(senderXmppAccount);
		int senderAccountId = removeFromZone.getSenderAccountId();
		int receiverAccountId = removeFromZone.getReceiverAccountId();
		int zoneId = removeFromZone.getZoneId();
		String utcTimestamp = removeFromZone.getUtcTimestamp();
		AppLog.log(context,
				"RemoveFromZone - senderAccountId: " + senderAccountId + " receiverAccountId: " + receiverAccountId + " zoneId:" + zoneId
				+ " utcTimestamp:" + utcTimestamp + " senderXmppAccount: " + senderXmppAccount);
		if (AppPreferences.getAccountId(context) == receiverAccountId && !LocalDatabase.isBlockedByIdOrPhone(context, senderAccountId, frdPhoneNum)
				&& LocalDatabase.isFriendWithPhone(context, senderAccountId, frdPhoneNum)) {
			long addedTime = AppPreferences.getAddZoneTime(context, zoneId);
			long removedTime = AppPreferences.getRemoveZoneTime(context, zoneId);
			long messageTime = DateTimeUtils.parseIsoToMillis(utcTimestamp);
			if (messageTime > removedTime) {
				AppPreferences.setRemoveZoneTime(context, zoneId, messageTime);
			}
			// Only remove the zone if it was not added again later
			if (messageTime > addedTime) {
				LocalDatabase.deleteSelfTrackingZone(context, zoneId);
				Intent geofenceIntent = new Intent();
				ArrayList<String> zoneIds = new ArrayList<>();
				zoneIds.add(Integer.toString(zoneId));
				// The remove mode takes the ids as a string ArrayList extra, while the add path
				// passes a String array.
				geofenceIntent.putStringArrayListExtra("ZoneId", zoneIds);
				new GeofenceProvider(context, geofenceIntent, GEOFENCE_MODE.GEOFENCE_MODE_REMOVE_BY_REQUEST_IDS,
						false).startProvider();
			}
			String title = context.getString(R.string.ALT_TITLE_ZONE_STOP_TRACKING_NOTIFICATION);
			String text = LocalDatabase.getFriendDisplayName(context, senderAccountId) + " " + context.getString(R.string.ALT_CONTENT_ZONE_STOP_TRACKING_NOTIFICATION);
			MessageHelper.showNotification(context, -2, title, text);
			MessageHelper.notifyUser(context);
		}
	}
	
	/**
	 * Marks tracking from this friend inactive with the current device time, not the payload's,
	 * then notifies. The intent given to the notification carries the friend's id, but the
	 * broadcast sent right after has no extras.
	 */
	void handleStopTracking(TrackingStop trackingStop, String senderXmppAccount) {
		String frdPhoneNum = AppHelper.getPrefix(senderXmppAccount);
		int senderAccountId = trackingStop.getSenderAccountId();
		int receiverAccountId = trackingStop.getReceiverAccountId();
		AppLog.log(context,
				"StopTracking - senderAccountId: " + senderAccountId + " receiverAccountId: " + receiverAccountId + " senderXmppAccount: " + senderXmppAccount);
		if (AppPreferences.getAccountId(context) == receiverAccountId && !LocalDatabase.isBlockedByIdOrPhone(context, senderAccountId, frdPhoneNum)) {
			LocalDatabase.updateTrackingActive(context, senderAccountId, 0, DateTimeUtils.currentIsoTimestamp());
			String title = context.getString(R.string.ALT_TITLE_TRACKING_STOP_FOLLOWING);
			String text = LocalDatabase.getFriendDisplayName(context, senderAccountId) + " " + context.getString(R.string.ALT_CONTENT_TRACKING_STOP_FOLLOWING);
			Intent stopIntent = new Intent("garvelix.drabevio.TRACKING_STOP_RECEIVED");
			stopIntent.putExtra("frdAccountId", senderAccountId);
			MessageHelper.showNotification(context, -1, title, text, stopIntent);
			context.sendBroadcast(new Intent("garvelix.drabevio.TRACKING_STOP_RECEIVED"));
			MessageHelper.notifyUser(context);
		}
	}
	
	/**
	 * Updates only the latest-position summary, not the history table. The broadcast has no
	 * extras, so listeners get no coordinates from it and must read them from the database.
	 */
	void handleTrackingMajorPoint(TrackedLocation trackedLocation, String senderXmppAccount) {
		String frdPhoneNum = AppHelper.getPrefix(senderXmppAccount);
		int receiverAccountId = trackedLocation.getReceiverAccountId();
		int senderAccountId = trackedLocation.getSenderAccountId();
		String utcTimestamp = trackedLocation.getUtcTimestamp();
		float latitude = trackedLocation.getLatitude();
		float longitude = trackedLocation.getLongitude();
		AppLog.log(context,
				"TrackingMajorPoint - senderAccountId: " + senderAccountId + " receiverAccountId: " + receiverAccountId + " utcTimestamp:" + utcTimestamp
				+ " latitude:" + latitude + " longitude:" + longitude + " senderXmppAccount: " + senderXmppAccount);
		if (AppPreferences.getAccountId(context) == receiverAccountId && !LocalDatabase.isBlockedByIdOrPhone(context, senderAccountId, frdPhoneNum)) {
			LocalDatabase.upsertTrackingSummary(context, senderAccountId, latitude, longitude, utcTimestamp, 1);
			context.sendBroadcast(new Intent("garvelix.drabevio.TRACKING_NEW_LOCATION_RECEIVED"));
		}
	}
	
	/**
	 * The request is stored before the block check, so a blocked sender's request is recorded too.
	 * Adding an unknown sender as a friend, the badge broadcast and the alert happen only for
	 * unblocked senders. The badge count is read after the upsert, so it includes this request.
	 */
	void handleTrackingRequest(TrackingRequest trackingRequest, String senderXmppAccount) {
		String frdPhoneNum = AppHelper.getPrefix(senderXmppAccount);
		int receiverAccountId = trackingRequest.getReceiverAccountId();
		int senderAccountId = trackingRequest.getSenderAccountId();
		String utcTimestamp = trackingRequest.getUtcTimestamp();
		AppLog.log(context,
				"TrackingRequest - senderAccountId: " + senderAccountId + " receiverAccountId: " + receiverAccountId + " utcTimestamp:" + utcTimestamp
				+ " senderXmppAccount: " + senderXmppAccount);
		if (AppPreferences.getAccountId(context) == receiverAccountId) {
			LocalDatabase.upsertTrackingRequestWithTime(context, senderAccountId, 0, utcTimestamp);
			boolean isBlockedFrd = LocalDatabase.isBlockedByIdOrPhone(context, senderAccountId, frdPhoneNum);
			if (!isBlockedFrd) {
				// Insert an unknown sender into the friend table
				if (!LocalDatabase.isFriendWithPhone(context, senderAccountId, frdPhoneNum)) {
					String countryAreaCode = AppPreferences.getCountryAreaCode(context);
					String frdDisplayName = new ContactsLoader(context, countryAreaCode).getContactName(frdPhoneNum);
					// isBlockedFrd is always false here because of the enclosing check.
					LocalDatabase.upsertFriend(context, senderAccountId, frdPhoneNum, "", "", frdDisplayName, isBlockedFrd, false, false);
				}
				int requestCount = LocalDatabase.sumNewTrackingRequests(context);
				Intent intent = new Intent("garvelix.drabevio.TRACKING_REQUEST_RECEIVED");
				intent.putExtra("badge", requestCount);
				context.sendBroadcast(intent);
				MessageHelper.notifyUser(context);
			}
		}
	}
	
	/**
	 * Deletes the pending request, passing 1 where handleCancelTrackingRequest passes 0. When
	 * toAgree is 1, the replier's position becomes the tracking summary and tracking is marked
	 * active from the reply's timestamp. Any other value is shown as a denial. The broadcast and
	 * alert follow in both cases.
	 */
	void handleTrackingRequestReply(TrackingReply trackingReply, String senderXmppAccount) {
		String frdPhoneNum = AppHelper.getPrefix(senderXmppAccount);
		int receiverAccountId = trackingReply.getReceiverAccountId();
		int senderAccountId = trackingReply.getSenderAccountId();
		String utcTimestamp = trackingReply.getUtcTimestamp();
		int toAgree = trackingReply.getToAgree();
		float latitude = trackingReply.getLatitude();
		float longitude = trackingReply.getLongitude();
		AppLog.log(context,
				"TrackingRequestReply - senderAccountId: " + senderAccountId + " receiverAccountId: " + receiverAccountId + " utcTimestamp:" + utcTimestamp
				+ " toAgree: " + toAgree + " latitude: " + latitude + " longitude: " + longitude + " senderXmppAccount: " + senderXmppAccount);
		if (AppPreferences.getAccountId(context) == receiverAccountId && !LocalDatabase.isBlockedByIdOrPhone(context, senderAccountId, frdPhoneNum)) {
			LocalDatabase.deleteTrackingRequest(context, senderAccountId, 1);
			if (toAgree == 1) {
				LocalDatabase.upsertTrackingSummary(context, senderAccountId, latitude, longitude, utcTimestamp, 0);
				LocalDatabase.updateTrackingActive(context, senderAccountId, 1, utcTimestamp);
				String title = context.getString(R.string.ALT_TITLE_TRACKING_REQUEST_ACCEPTED);
				String text = LocalDatabase.getFriendDisplayName(context, senderAccountId) + " " + context.getString(R.string.ALT_CONTENT_TRACKING_REQUEST_ACCEPTED);
				MessageHelper.showNotification(context, -1, title, text);
			} else {
				String title = context.getString(R.string.ALT_TITLE_TRACKING_REQUEST_DENIED);
				String text = LocalDatabase.getFriendDisplayName(context, senderAccountId) + " " + context.getString(R.string.ALT_CONTENT_TRACKING_REQUEST_DENIED);
				MessageHelper.showNotification(context, -1, title, text);
			}
			context.sendBroadcast(new Intent("garvelix.drabevio.TRACKING_REPLY_RECEIVED"));
			MessageHelper.notifyUser(context);
		}
	}
	
	/**
	 * A zone id with no local name only produces a notice about an unknown zone, with nothing
	 * stored. For a known zone, the arrival record, the summary and a Zone chat row are written
	 * only when no row with this chat id and text exists, so a repeated arrival is ignored. The
	 * zone notification depends on the zone-notify preference; both broadcasts do not.
	 */
	void handleZoneArrival(ZoneEnterTimestamp zoneEnter, String senderXmppAccount) {
		String frdPhoneNum = AppHelper.getPrefix(senderXmppAccount);
		int senderAccountId = zoneEnter.getSenderAccountId();
		int receiverAccountId = zoneEnter.getReceiverAccountId();
		String utcTimestamp = zoneEnter.getUtcTimestamp();
		String senderNickname = zoneEnter.getSenderNickname();
		int zoneId = zoneEnter.getZoneId();
		int recordId = zoneEnter.getRecordId();
		int chatId = zoneEnter.getChatId();
		AppLog.log(context,
				"ZoneArrival - senderAccountId: " + senderAccountId + " receiverAccountId: " + receiverAccountId + " utcTimestamp:" + utcTimestamp
				+ " senderNickname:" + senderNickname + " zoneId:" + zoneId + " recordId:" + recordId + " chatId:" + chatId
				+ " senderXmppAccount: " + senderXmppAccount);
		if (AppPreferences.getAccountId(context) == receiverAccountId && !LocalDatabase.isBlockedByIdOrPhone(context, senderAccountId, frdPhoneNum)) {
			String zoneName = LocalDatabase.getZoneName(context, zoneId);
			if (zoneName == null) {
				String frdName = LocalDatabase.getFriendDisplayName(context, senderAccountId);
				String unknownZone = context.getString(R.string.TXT_UNKNOWN_ZONE);
				String title = context.getString(R.string.ALT_TITLE_ARRIVED_ZONE);
				String text = frdName + " " + context.getString(R.string.ALT_CONTENT_ARRIVED_ZONE) + " " + unknownZone;
				MessageHelper.showNotification(context, -2, title, text);
			} else {
				String frdName = LocalDatabase.getFriendDisplayName(context, senderAccountId);
				String chatSummary = context.getString(R.string.chat_zone_summary);
				// This exact string is the duplicate key checked on the next line. Changing its
				// format would let arrivals already stored under the old text be inserted again.
				String chatContent = frdName + " " + context.getString(R.string.TXT_REV_ARRIVED_ZONE) + zoneName;
				if (!LocalDatabase.hasChatMessage(context, senderAccountId, chatId, chatContent)) {
					LocalDatabase.upsertFriendsEnterZoneRecord(context, recordId, zoneId, senderAccountId, utcTimestamp);
					LocalDatabase.upsertChatSummary(context, senderAccountId, chatSummary, utcTimestamp);
					// Stored with status Replied and the sender's chat id, which the duplicate
					// check above relies on.
					int newChatId = LocalDatabase.insertChatMessage(context, "Zone", senderAccountId, chatContent, utcTimestamp, 0, "Replied", chatId);
					Intent intent = new Intent("garvelix.drabevio.CHAT_MESSAGE_RECEIVED");
					intent.putExtra("frdAccountId", senderAccountId);
					intent.putExtra("chatId", newChatId);
					intent.putExtra("summary", chatSummary);
					context.sendBroadcast(intent);
					if (AppPreferences.getNotifyZone(context) >= 1) {
						String title = context.getString(R.string.ALT_TITLE_ARRIVED_ZONE);
						String text = frdName + " " + context.getString(R.string.ALT_CONTENT_ARRIVED_ZONE) + " " + zoneName;
						MessageHelper.showNotification(context, -2, title, text);
						MessageHelper.notifyUser(context);
					}
					Intent arrivalIntent = new Intent("garvelix.drabevio.NOTIFY_ZONE_ARRIVAL");
					arrivalIntent.putExtra("ZoneId", zoneId);
					context.sendBroadcast(arrivalIntent);
				}
			}
		}
	}
	
	/**
	 * Records the sender's ready time for the zone, then notifies and broadcasts the zone id.
	 * Unlike adds and removals there is no timestamp ordering: every message is passed to
	 * upsertFriendInZone as it arrives.
	 */
	void handleZoneReady(ZoneReadyTimestamp zoneReady, String senderXmppAccount) {
		String frdPhoneNum = AppHelper.getPrefix(senderXmppAccount);
		int senderAccountId = zoneReady.getSenderAccountId();
		int receiverAccountId = zoneReady.getReceiverAccountId();
		String utcTimestamp = zoneReady.getUtcTimestamp();
		String senderNickname = zoneReady.getSenderNickname();
		int zoneId = zoneReady.getZoneId();
		AppLog.log(context,
				"ZoneReady - senderAccountId: " + senderAccountId + " receiverAccountId: " + receiverAccountId + " utcTimestamp:" + utcTimestamp
				+ " senderNickname:" + senderNickname + " zoneId:" + zoneId + " senderXmppAccount: " + senderXmppAccount);
		if (AppPreferences.getAccountId(context) == receiverAccountId && !LocalDatabase.isBlockedByIdOrPhone(context, senderAccountId, frdPhoneNum)) {
			LocalDatabase.upsertFriendInZone(context, zoneId, senderAccountId, utcTimestamp);
			String title = context.getString(R.string.ALT_TITLE_ZONE_READY);
			String text = LocalDatabase.getFriendDisplayName(context, senderAccountId) + " " + context.getString(R.string.ALT_CONTENT_ZONE_READY);
			MessageHelper.showNotification(context, -2, title, text);
			MessageHelper.notifyUser(context);
			Intent intent = new Intent("garvelix.drabevio.NOTIFY_ZONE_READY_TIMESTAMP");
			intent.putExtra("ZoneId", zoneId);
			context.sendBroadcast(intent);
		}
	}
	
	/**
	 * Builds the connection if needed and connects it, but only while
	 * BirdieViewApplication.isActive() is true. It never calls login itself. initConnection may
	 * run both before the lock and inside it, but each run rechecks null under the class lock, so
	 * only one connection object is made.
	 */
	public void ensureConnected() {
		
		// Initializes the connection if it is null and connects it if not connected
		initConnection();
		
		synchronized (XmppHandler.class) {
			
			if (BirdieViewApplication.isActive()) {			
			
				if(null == connection) {
	
					initConnection();
				}
										
	  			if(null != connection && !connection.isConnected()) {
					
	                try {
	                
	                	// connect is blocking network I/O done while holding the class lock, so
	                	// other locked methods wait until it returns. Failures are only printed,
	                	// leaving the connection unconnected.
	                	connection.connect();
	                    
	                } catch (org.jivesoftware.smack.XMPPException e) {
	                    		                    
	                	e.printStackTrace();            	                	                    
	                	
	                } catch (SmackException e) {
	                    e.printStackTrace();
	                    
	                    Log.e("XmppHandler", e.toString());
	                    
	                } catch (IOException e) {
	                    e.printStackTrace();
	                } finally {
	                                        
	                    if(connection.isConnected()) {    
	                    }
	                }
	                        
	    		} // end if(null != connection && !connection.isConnected())	            
				
			} // end if (BirdieViewApplication.isActive())
		}
	}    

	/**
	 * Sends one chat payload and requests a delivery receipt. It tries to connect first when
	 * needed. If the send throws NotConnectedException, the local row is marked Failed through
	 * sendChatError. Like every send method here, it does not take the class lock.
	 */
	public void sendChatMessage(String xmppAccount, int senderAccountId,
			int receiverAccountId, String messageContent, String utcTimestamp, String chatType, int chatId, boolean duplicatedMessage)
			{

		if (null == connection || !connection.isConnected()) {
			ensureConnected();
		}
		
		Message xmppMessage = new Message();
		xmppMessage.setTo(xmppAccount);
		xmppMessage.setType(Message.Type.chat);
		
		// The chat id is used as packet id
        String packetId = String.valueOf(chatId);  
        // Using the local chat id as packet id lets a delivery receipt, which echoes the packet
        // id, and an error reply be traced back to the local chat row.
        xmppMessage.setPacketID(packetId);
		
		// The body is a fixed marker word; the actual content travels in the ChatExtension.
		xmppMessage.setBody("chat");

		ChatExtension message = new ChatExtension(senderAccountId, receiverAccountId, messageContent, utcTimestamp, chatType, chatId, duplicatedMessage);		
		xmppMessage.addExtension(message);		
				
		//Demanding delivery receipt
		DeliveryReceiptManager.addDeliveryReceiptRequest(xmppMessage);
		
		// Send the message to the server
		try {
			connection.sendPacket(xmppMessage);
		} catch (NotConnectedException e) {
			e.printStackTrace();
			sendChatError(chatId);
		}
	}
	
	
	/**
	 * Pattern shared by the senders below: connect if needed, wrap the payload in a chat-type
	 * message with a marker body, log it and send. A NotConnectedException is only printed;
	 * nothing is retried or marked locally.
	 */
	public void sendTrackingStop(String xmppAccount, int senderAccountId, int receiverAccountId)
			{

		if (null == connection || !connection.isConnected()) {
			ensureConnected();
		}
		
		Message xmppMessage = new Message();
		xmppMessage.setTo(xmppAccount);
		xmppMessage.setType(Message.Type.chat);
		xmppMessage.setBody("trackingStop");

		TrackingStop message = new TrackingStop(senderAccountId, receiverAccountId);
		xmppMessage.addExtension(message);

		Log.i("XmppHandler", "xmppMessage: " + xmppMessage.toString());

		try {
			connection.sendPacket(xmppMessage);
		} catch (NotConnectedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Unlike the other senders it sets no body, so the message carries only the TrackedLocation
	 * extension.
	 */
	public void sendTrackedLocation(String xmppAccount, int senderAccountId, int receiverAccountId, String utcTimestamp, float latitude, float longitude)
			{

		if (null == connection || !connection.isConnected()) {
			ensureConnected();
		}
		
		Message xmppMessage = new Message();
		xmppMessage.setTo(xmppAccount);
		xmppMessage.setType(Message.Type.chat);

		TrackedLocation message = new TrackedLocation(senderAccountId, receiverAccountId, utcTimestamp, latitude, longitude);
		xmppMessage.addExtension(message);

		Log.i("XmppHandler", "xmppMessage: " + xmppMessage.toString());

		try {
			connection.sendPacket(xmppMessage);
		} catch (NotConnectedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The peer's handleTrackingRequest stores this request with its timestamp and raises that
	 * device's request badge.
	 */
	public void sendTrackingRequest(String xmppAccount, int senderAccountId, int receiverAccountId, String utcTimestamp)
			{

		if (null == connection || !connection.isConnected()) {
			ensureConnected();
		}
		
		Message xmppMessage = new Message();
		xmppMessage.setTo(xmppAccount);
		xmppMessage.setType(Message.Type.chat);
		xmppMessage.setBody("trackingRequest");

		TrackingRequest message = new TrackingRequest(senderAccountId, receiverAccountId, utcTimestamp);
		xmppMessage.addExtension(message);

		Log.i("XmppHandler", "xmppMessage: " + xmppMessage.toString());

		try {
			connection.sendPacket(xmppMessage);
		} catch (NotConnectedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * toAgree 1 means accepted on the receiving side, which then shows these coordinates as the
	 * latest position; any other value is treated as a denial.
	 */
	public void sendTrackingReply(String xmppAccount, int senderAccountId, int receiverAccountId, String utcTimestamp, int toAgree, float latitude, float longitude)
			{

		if (null == connection || !connection.isConnected()) {
			ensureConnected();
		}
		
		Message xmppMessage = new Message();
		xmppMessage.setTo(xmppAccount);
		xmppMessage.setType(Message.Type.chat);
		xmppMessage.setBody("trackingReply");

		TrackingReply message = new TrackingReply(senderAccountId, receiverAccountId, utcTimestamp, toAgree, latitude, longitude);
		xmppMessage.addExtension(message);

		Log.i("XmppHandler", "xmppMessage: " + xmppMessage.toString());

		try {
			connection.sendPacket(xmppMessage);
		} catch (NotConnectedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The receiver deletes the pending request from this sender even when it has blocked the
	 * sender.
	 */
	public void sendTrackingCancel(String xmppAccount, int senderAccountId, int receiverAccountId)
			{

		if (null == connection || !connection.isConnected()) {
			ensureConnected();
		}
		
		Message xmppMessage = new Message();
		xmppMessage.setTo(xmppAccount);
		xmppMessage.setType(Message.Type.chat);
		xmppMessage.setBody("trackingCancel");

		TrackingCancel message = new TrackingCancel(senderAccountId, receiverAccountId);
		xmppMessage.addExtension(message);

		Log.i("XmppHandler", "xmppMessage: " + xmppMessage.toString());

		try {
			connection.sendPacket(xmppMessage);
		} catch (NotConnectedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The receiver only rebroadcasts this as a local refresh request naming the asking friend.
	 */
	public void sendRefreshLocation(String xmppAccount, int senderAccountId, int receiverAccountId)
			{

		if (null == connection || !connection.isConnected()) {
			ensureConnected();
		}
		
		Message xmppMessage = new Message();
		xmppMessage.setTo(xmppAccount);
		xmppMessage.setType(Message.Type.chat);
		xmppMessage.setBody("refreshLocation");

		RefreshLocation message = new RefreshLocation(senderAccountId, receiverAccountId);
		xmppMessage.addExtension(message);

		Log.i("XmppHandler", "xmppMessage: " + xmppMessage.toString());

		try {
			connection.sendPacket(xmppMessage);
		} catch (NotConnectedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * lastSeenChatId tells the friend how far this account has read; the receiver passes it to its
	 * read-status update.
	 */
	public void sendChatStatus(String xmppAccount, int senderAccountId, int receiverAccountId, int lastSeenChatId)
			{

		if (null == connection || !connection.isConnected()) {
			ensureConnected();
		}
		
		Message xmppMessage = new Message();
		xmppMessage.setTo(xmppAccount);
		xmppMessage.setType(Message.Type.chat);
		xmppMessage.setBody("chatStatus");

		ChatStatus message = new ChatStatus(senderAccountId, receiverAccountId, lastSeenChatId);
		xmppMessage.addExtension(message);

		Log.i("XmppHandler", "xmppMessage: " + xmppMessage.toString());

		try {
			connection.sendPacket(xmppMessage);
		} catch (NotConnectedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * isHidden 1 is shown to the friend as hidden and any other value as visible, and only if that
	 * friend's offline-notify preference allows it.
	 */
	public void sendLocationHidden(String xmppAccount, int senderAccountId, int receiverAccountId, String utcTimestamp, int isHidden)
			{

		if (null == connection || !connection.isConnected()) {
			ensureConnected();
		}
		
		Message xmppMessage = new Message();
		xmppMessage.setTo(xmppAccount);
		xmppMessage.setType(Message.Type.chat);
		xmppMessage.setBody("hideLocation");

		HideLocation message = new HideLocation(senderAccountId, receiverAccountId, utcTimestamp, isHidden);
		xmppMessage.addExtension(message);

		Log.i("XmppHandler", "xmppMessage: " + xmppMessage.toString());

		try {
			connection.sendPacket(xmppMessage);
		} catch (NotConnectedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * utcTimestamp is what the receiver compares with its stored remove time for this zone, so it
	 * should be the time of the add.
	 */
	public void sendAddToZone(String xmppAccount, int senderAccountId, int receiverAccountId, String utcTimestamp, float latitude, float longitude, int radiusInMeter, int zoneId)
			{

		if (null == connection || !connection.isConnected()) {
			ensureConnected();
		}
		
		Message xmppMessage = new Message();
		xmppMessage.setTo(xmppAccount);
		xmppMessage.setType(Message.Type.chat);
		xmppMessage.setBody("addToZone");

		AddToZone message = new AddToZone(senderAccountId, receiverAccountId, utcTimestamp, latitude, longitude, radiusInMeter, zoneId);
		xmppMessage.addExtension(message);

		Log.i("XmppHandler", "xmppMessage: " + xmppMessage.toString());

		try {
			connection.sendPacket(xmppMessage);
		} catch (NotConnectedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * utcTimestamp is compared with the receiver's stored add time; a remove older than the last
	 * add leaves the zone in place.
	 */
	public void sendRemoveFromZone(String xmppAccount, int senderAccountId, int receiverAccountId, int zoneId, String utcTimestamp)
			{

		if (null == connection || !connection.isConnected()) {
			ensureConnected();
		}
		
		Message xmppMessage = new Message();
		xmppMessage.setTo(xmppAccount);
		xmppMessage.setType(Message.Type.chat);
		xmppMessage.setBody("removeFromZone");

		RemoveFromZone message = new RemoveFromZone(senderAccountId, receiverAccountId, zoneId, utcTimestamp);
		xmppMessage.addExtension(message);

		Log.i("XmppHandler", "xmppMessage: " + xmppMessage.toString());

		try {
			connection.sendPacket(xmppMessage);
		} catch (NotConnectedException e) {
			e.printStackTrace();
		}
	}
}
