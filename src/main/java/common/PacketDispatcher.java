/*
 * Routes each incoming XMPP packet to an XmppHandler method according to which custom extension it
 * carries. Every packet first sets the status to CONNECTED_AND_AUTHENTICATED and broadcasts it, so
 * receiving any packet counts as proof of a live session. Two independent checks follow: first
 * chat or chatStatus, then a chain over tracking, location and zone extensions. A packet can match
 * one of each check, but inside each check only the first match is handled. The sender always
 * comes from the packet cast to Message.
 */
package common;

import android.content.Intent;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;

import common.notify.AppLog;
import model.xmpp.AddToZone;
import model.xmpp.ChatExtension;
import model.xmpp.ChatStatus;
import model.xmpp.CurrentLocation;
import model.xmpp.HideLocation;
import model.xmpp.RefreshLocation;
import model.xmpp.RemoveFromZone;
import model.xmpp.TrackedLocation;
import model.xmpp.TrackingCancel;
import model.xmpp.TrackingReply;
import model.xmpp.TrackingRequest;
import model.xmpp.TrackingStop;
import model.xmpp.ZoneEnterTimestamp;
import model.xmpp.ZoneReadyTimestamp;

public class PacketDispatcher implements PacketListener {

    final XmppHandler xmppHandler;

    public PacketDispatcher(XmppHandler xmppHandler) {
        this.xmppHandler = xmppHandler;
    }

    public void processPacket(Packet packet) {
        BirdieViewApplication.xmppStatus = Constants.XMPP_STATUS.CONNECTED_AND_AUTHENTICATED;

        // The delivery receipt request is read only for the log entry below and isn't answered
        // here. It is null when the packet carries none.
        DeliveryReceiptRequest dlr = (DeliveryReceiptRequest) packet.getExtension("request", "urn:xmpp:receipts");

        AppLog.log(xmppHandler.context, "delivery -" + dlr);
        Intent intent = new Intent();
        intent.setAction("garvelix.drabevio.CONNECTED_AND_AUTHENTICATED");
        xmppHandler.context.sendBroadcast(intent);

        // Prints the full packet to standard output on every packet, in addition to the app log.
        System.out.println("whole packet: " + packet.toString());
        // Extensions are looked up by element name with an empty namespace, so they must be parsed
        // under that namespace for getExtension to find them.
        if (packet.getExtension("chat", "") != null) {
            // jabber:x:delay marks a message whose delivery was delayed, for example one held by
            // the server. Its presence is passed on as isDelayed.
            boolean isDelayed = packet.getExtension("x", "jabber:x:delay") != null;
            ChatExtension chat = (ChatExtension) packet.getExtension("chat", "");
            // Casting to Message requires that only message packets reach this listener.
            xmppHandler.handleChatMessage(chat, ((Message) packet).getFrom(), isDelayed);
        } else if (packet.getExtension("chatStatus", "") != null) {
            ChatStatus chatStatus = (ChatStatus) packet.getExtension("chatStatus", "");
            xmppHandler.handleChatSeenStatus(chatStatus, ((Message) packet).getFrom());
        }

        // The order of this chain sets precedence. For example, a packet carrying both
        // trackingRequest and trackingCancel is handled only as a request.
        if (packet.getExtension("trackingRequest", "") != null) {
            TrackingRequest trackingRequest = (TrackingRequest) packet.getExtension(
                    "trackingRequest", "");
            xmppHandler.handleTrackingRequest(trackingRequest, ((Message) packet).getFrom());
        } else if (packet.getExtension("trackingCancel", "") != null) {
            TrackingCancel trackingCancel = (TrackingCancel) packet.getExtension(
                    "trackingCancel", "");

            xmppHandler.handleCancelTrackingRequest(trackingCancel,
                    ((Message) packet).getFrom());
        } else if (packet.getExtension("trackingReply", "") != null) {
            TrackingReply trackingReply = (TrackingReply) packet.getExtension(
                    "trackingReply", "");

            xmppHandler.handleTrackingRequestReply(trackingReply,
                    ((Message) packet).getFrom());
        } else if (packet.getExtension("trackingStop", "") != null) {
            TrackingStop trackingStop = (TrackingStop) packet.getExtension(
                    "trackingStop", "");
            xmppHandler.handleStopTracking(trackingStop,
                    ((Message) packet).getFrom());
        } else if (packet.getExtension("hideLocation", "") != null) {
            HideLocation hideLocation = (HideLocation) packet.getExtension(
                    "hideLocation", "");
            xmppHandler.handleLocationHiddenStatus(hideLocation,
                    ((Message) packet).getFrom());
        } else if (packet.getExtension("trackedLocation", "") != null) {
            // A trackedLocation payload is handed to the handler as a tracking major point.
            TrackedLocation trackingMajorPoint = (TrackedLocation) packet
                    .getExtension("trackedLocation", "");

            xmppHandler.handleTrackingMajorPoint(trackingMajorPoint,
                    ((Message) packet).getFrom());
        } else if (packet.getExtension("refreshLocation", "") != null) {
            RefreshLocation refreshLoc = (RefreshLocation) packet.getExtension(
                    "refreshLocation", "");
            xmppHandler.handleRefreshLocation(refreshLoc,
                    ((Message) packet).getFrom());
        } else if (packet.getExtension("currentLocation", "") != null) {
            CurrentLocation currLoc = (CurrentLocation) packet.getExtension(
                    "currentLocation", "");
            xmppHandler.handleCurrentLocation(currLoc,
                    ((Message) packet).getFrom());
        } else if (packet.getExtension("addToZone", "") != null) {
            AddToZone addToZone = (AddToZone) packet.getExtension(
                    "addToZone", "");
            xmppHandler.handleAddToZone(addToZone,
                    ((Message) packet).getFrom());
        } else if (packet.getExtension("removeFromZone", "") != null) {
            RemoveFromZone removeFromZone = (RemoveFromZone) packet.getExtension(
                    "removeFromZone", "");
            xmppHandler.handleRemoveFromZone(removeFromZone,
                    ((Message) packet).getFrom());
        } else if (packet.getExtension("zoneReadyTimestamp", "") != null) {
            // The zone ready and zone enter timestamps are checked last, so they are handled only
            // when none of the tracking, location or zone membership extensions above is present.
            ZoneReadyTimestamp zoneReadyTimestamp = (ZoneReadyTimestamp) packet.getExtension(
                    "zoneReadyTimestamp", "");
            xmppHandler.handleZoneReady(zoneReadyTimestamp,
                    ((Message) packet).getFrom());
        } else if (packet.getExtension("zoneEnterTimestamp", "") != null) {
            ZoneEnterTimestamp zoneEnterTimestamp = (ZoneEnterTimestamp) packet.getExtension(
                    "zoneEnterTimestamp", "");
            xmppHandler.handleZoneArrival(zoneEnterTimestamp,
                    ((Message) packet).getFrom());
        }
    }
}
