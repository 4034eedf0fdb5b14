/*
 * Builds a TrackingRequest extension from the current start tag's attributes: sender and receiver
 * account ids and a UTC timestamp, without moving the parser.
 */
package model.xmpp;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

/*
 * Tracking Request provider.
 */
public class TrackingRequestProvider implements PacketExtensionProvider {
    @Override
    public PacketExtension parseExtension(XmlPullParser parser) {
        PacketExtension packetExtension = new TrackingRequest();
        TrackingRequest trackingRequest;

        int senderAccountId;
        int receiverAccountId;
        String utcTimestamp;

        // Both ids must be decimal integers, otherwise Integer.parseInt throws
        // NumberFormatException and nothing is returned.
        senderAccountId = Integer.parseInt(parser.getAttributeValue("",
                "senderAccountId"));
        receiverAccountId = Integer.parseInt(parser.getAttributeValue("",
                "receiverAccountId"));
        // An absent timestamp attribute is stored as null rather than failing.
        utcTimestamp = parser.getAttributeValue("", "utcTimestamp");

        trackingRequest = (TrackingRequest) packetExtension;
        trackingRequest.setSenderAccountId(senderAccountId);
        trackingRequest.setReceiverAccountId(receiverAccountId);
        trackingRequest.setUtcTimestamp(utcTimestamp);

        return trackingRequest;
    }

}
