/*
 * Builds a TrackingCancel extension carrying only the sender and receiver account ids read from
 * the current start tag's attributes, without moving the parser.
 */
package model.xmpp;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class CancelTrackingRequestProvider implements PacketExtensionProvider {
    @Override
    public PacketExtension parseExtension(XmlPullParser parser) {
        PacketExtension packetExtension = new TrackingCancel();
        TrackingCancel trackingCancel;

        int senderAccountId;
        int receiverAccountId;

        // Both ids must be present and numeric; otherwise Integer.parseInt throws
        // NumberFormatException and no extension is returned.
        senderAccountId = Integer.parseInt(parser.getAttributeValue("",
                "senderAccountId"));
        receiverAccountId = Integer.parseInt(parser.getAttributeValue("",
                "receiverAccountId"));

        trackingCancel = (TrackingCancel) packetExtension;
        trackingCancel.setSenderAccountId(senderAccountId);
        trackingCancel.setReceiverAccountId(receiverAccountId);

        return trackingCancel;
    }
}
