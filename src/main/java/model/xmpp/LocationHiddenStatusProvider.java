/*
 * Builds a HideLocation extension from the current start tag's attributes: sender and receiver
 * ids, UTC timestamp and a hidden value.
 */
package model.xmpp;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class LocationHiddenStatusProvider implements PacketExtensionProvider {
    @Override
    public PacketExtension parseExtension(XmlPullParser parser) {
        PacketExtension packetExtension = new HideLocation();
        HideLocation hideLocation;

        int senderAccountId;
        int receiverAccountId;
        String utcTimestamp;
        int isHidden;

        senderAccountId = Integer.parseInt(parser.getAttributeValue("",
                "senderAccountId"));
        receiverAccountId = Integer.parseInt(parser.getAttributeValue("",
                "receiverAccountId"));
        // The timestamp stays a raw string, null when absent.
        utcTimestamp = parser.getAttributeValue("", "utcTimestamp");
        // isHidden is parsed as an integer, not a boolean, and handed to setHidden unchanged; a
        // value like true throws NumberFormatException.
        isHidden = Integer.parseInt(parser.getAttributeValue("", "isHidden"));

        hideLocation = (HideLocation) packetExtension;
        hideLocation.setSenderAccountId(senderAccountId);
        hideLocation.setReceiverAccountId(receiverAccountId);
        hideLocation.setUtcTimestamp(utcTimestamp);
        hideLocation.setHidden(isHidden);

        return hideLocation;
    }
}
