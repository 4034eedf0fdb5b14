/*
 * Every packet delivered here broadcasts CONNECTED_AND_AUTHENTICATED and logs the packet. When the
 * packet ID parses as an integer, that number is passed to XmppHandler.sendChatError.
 */
package common;

import android.content.Intent;
import android.util.Log;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;

public class PacketIdListener implements PacketListener {

    final XmppHandler xmppHandler;

    public PacketIdListener(XmppHandler xmppHandler) {
        this.xmppHandler = xmppHandler;
    }

    public void processPacket(Packet packet) {
        Intent intent = new Intent();
        intent.setAction("garvelix.drabevio.CONNECTED_AND_AUTHENTICATED");
        xmppHandler.context.sendBroadcast(intent);

        Log.i("XmppHandler", "whole packet: " + packet.toString());
        try {
            // A null or non-numeric ID, such as "abc12", throws NumberFormatException and is
            // ignored. Only numeric IDs like "17" lead to sendChatError(17).
            int id = Integer.parseInt(packet.getPacketID());
            xmppHandler.sendChatError(id);
        } catch (NumberFormatException e) {
        }
        Log.i("XmppHandler", "packet id: " + packet.getPacketID());
    }
}
