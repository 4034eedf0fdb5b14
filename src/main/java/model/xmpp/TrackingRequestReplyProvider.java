/*
 * Builds a TrackingReply extension from the current start tag's attributes: sender and receiver
 * ids, UTC timestamp, latitude, longitude and an agreement value.
 */
package model.xmpp;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class TrackingRequestReplyProvider implements PacketExtensionProvider {
    @Override
    public PacketExtension parseExtension(XmlPullParser parser) {
        PacketExtension packetExtension = new TrackingReply();
        TrackingReply trackingReply;

        int senderAccountId;
        int receiverAccountId;
        String utcTimestamp;
        float latitude;
        float longitude;
        int toAgree;

        senderAccountId = Integer.parseInt(parser.getAttributeValue("",
                "senderAccountId"));
        receiverAccountId = Integer.parseInt(parser.getAttributeValue("",
                "receiverAccountId"));
        utcTimestamp = parser.getAttributeValue("", "utcTimestamp");
        // Coordinates are parsed as float; a missing one throws NullPointerException, a malformed
        // one NumberFormatException.
        latitude = Float.parseFloat(parser.getAttributeValue("", "latitude"));
        longitude = Float.parseFloat(parser.getAttributeValue("", "longitude"));
        // toAgree is read as an integer and passed on as is; a boolean-like value such as true
        // throws NumberFormatException.
        toAgree = Integer.parseInt(parser.getAttributeValue("", "toAgree"));

        // The cast matches the TrackingReply created at the top.
        trackingReply = (TrackingReply) packetExtension;
        trackingReply.setSenderAccountId(senderAccountId);
        trackingReply.setReceiverAccountId(receiverAccountId);
        trackingReply.setUtcTimestamp(utcTimestamp);
        trackingReply.setLatitude(latitude);
        trackingReply.setLongitude(longitude);
        trackingReply.setToAgree(toAgree);

        return trackingReply;
    }
}
