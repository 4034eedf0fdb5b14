/*
 * Builds a ChatExtension from a chat element: ids, timestamp, chat type, chat id and duplicate
 * flag come from attributes, and the text comes from the element's body. It is the only provider
 * here that advances the parser.
 */
package model.xmpp;

import java.io.IOException;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ChatMessageProvider implements PacketExtensionProvider {
    @Override
    public PacketExtension parseExtension(XmlPullParser parser)
            throws IOException, XmlPullParserException {
        PacketExtension packetExtension = new ChatExtension();
        ChatExtension chatExtension;

        int receiverAccountId;
        int senderAccountId;
        String utcTimestamp;
        String text = "";
        String chatType;
        int chatId;
        boolean duplicatedMessage;

        senderAccountId = Integer.parseInt(parser.getAttributeValue("",
                "senderAccountId"));
        receiverAccountId = Integer.parseInt(parser.getAttributeValue("",
                "receiverAccountId"));
        utcTimestamp = parser.getAttributeValue("", "utcTimestamp");
        chatType = parser.getAttributeValue("", "chatType");
        chatId = Integer.parseInt(parser
                .getAttributeValue("", "chatId"));
        // Boolean.parseBoolean gives true only for a case-insensitive "true", so a missing or
        // other value gives false.
        duplicatedMessage = Boolean.parseBoolean(parser.getAttributeValue("", "duplicatedMessage"));
        // Steps from the current event until the first text event or end tag; for an element whose
        // body is hi the text becomes hi, and an empty element keeps "".
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_TAG) {
            if (eventType == XmlPullParser.TEXT) {
                text = parser.getText();
                // Stops on the first text event, so only that chunk is kept and the parser is left
                // on it.
                break;
            }
            eventType = parser.next();
        }

        chatExtension = (ChatExtension) packetExtension;
        chatExtension.setSenderAccountId(senderAccountId);
        chatExtension.setReceiverAccountId(receiverAccountId);
        chatExtension.setUtcTimestamp(utcTimestamp);
        chatExtension.setChatType(chatType);
        chatExtension.setChatId(chatId);
        chatExtension.setDuplicatedMessage(duplicatedMessage);
        chatExtension.setText(text);

        return chatExtension;
    }
}
