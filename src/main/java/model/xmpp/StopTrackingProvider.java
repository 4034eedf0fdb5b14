/*
 * Builds a TrackingStop extension holding only the sender and receiver account ids from the
 * current start tag's attributes.
 */
package model.xmpp;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class StopTrackingProvider implements PacketExtensionProvider {
    @Override
    public PacketExtension parseExtension(XmlPullParser parser) {
        PacketExtension packetExtension = new TrackingStop();
        TrackingStop trackingStop;

        int senderAccountId;
        int receiverAccountId;

        // Integer.parseInt throws NumberFormatException when either id is missing or not a decimal
        // integer, so no extension is returned.
        senderAccountId = Integer.parseInt(parser.getAttributeValue("",
                "senderAccountId"));
        receiverAccountId = Integer.parseInt(parser.getAttributeValue("",
                "receiverAccountId"));

        trackingStop = (TrackingStop) packetExtension;
        trackingStop.setSenderAccountId(senderAccountId);
        trackingStop.setReceiverAccountId(receiverAccountId);

        return trackingStop;
    }
}
