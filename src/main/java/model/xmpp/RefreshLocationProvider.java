/*
 * Builds a RefreshLocation extension that carries only the sender and receiver account ids read
 * from the current start tag's attributes.
 */
package model.xmpp;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

/*
 * Location Provider.
 */
public class RefreshLocationProvider implements PacketExtensionProvider {
    @Override
    public PacketExtension parseExtension(XmlPullParser parser) {
        PacketExtension packetExtension = new RefreshLocation();
        RefreshLocation locationRequest;

        int senderAccountId;
        int receiverAccountId;

        // Both ids must parse as integers; a missing or malformed one throws NumberFormatException
        // and no extension is produced.
        senderAccountId = Integer.parseInt(parser.getAttributeValue("",
                "senderAccountId"));
        receiverAccountId = Integer.parseInt(parser.getAttributeValue("",
                "receiverAccountId"));

        locationRequest = (RefreshLocation) packetExtension;
        locationRequest.setSenderAccountId(senderAccountId);
        locationRequest.setReceiverAccountId(receiverAccountId);

        return locationRequest;
    }
}
