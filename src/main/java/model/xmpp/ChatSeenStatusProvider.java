/*
 * Builds a ChatStatus extension from the current start tag's attributes: sender and receiver
 * account ids and the last seen chat id.
 */
package model.xmpp;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class ChatSeenStatusProvider implements PacketExtensionProvider {
    @Override
    public PacketExtension parseExtension(XmlPullParser parser) {
        PacketExtension packetExtension = new ChatStatus();
        ChatStatus chatStatus;

        int senderAccountId;
        int receiverAccountId;
        int lastSeenChatId;

        senderAccountId = Integer.parseInt(parser.getAttributeValue("",
                "senderAccountId"));
        receiverAccountId = Integer.parseInt(parser.getAttributeValue("",
                "receiverAccountId"));
        // lastSeenChatId must be a decimal integer; a missing or non-numeric value throws
        // NumberFormatException before any field is set.
        lastSeenChatId = Integer.parseInt(parser.getAttributeValue("",
                "lastSeenChatId"));

        // The cast always succeeds since the object was created as ChatStatus.
        chatStatus = (ChatStatus) packetExtension;
        chatStatus.setSenderAccountId(senderAccountId);
        chatStatus.setReceiverAccountId(receiverAccountId);
        chatStatus.setLastSeenChatId(lastSeenChatId);

        return chatStatus;
    }
}
