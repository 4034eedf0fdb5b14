/*
 * Turns each delivery receipt into a call to XmppHandler.sendChatReceipt, passing the receipt ID
 * as an integer.
 */
package common;

import android.util.Log;

import org.jivesoftware.smackx.receipts.ReceiptReceivedListener;

class ReceiptReceivedHandler implements ReceiptReceivedListener {

    final XmppHandler xmppHandler;

    ReceiptReceivedHandler(XmppHandler xmppHandler) {
        this.xmppHandler = xmppHandler;
    }

    public void onReceiptReceived(final String fromJid, final String toJid, final String receiptId) {
        Log.i("onReceiptReceived: ", fromJid + ", " + toJid + ", " + receiptId);
        try {
            // Only numeric IDs are reported: "42" becomes sendChatReceipt(42), while "a7" or null
            // throws NumberFormatException and the receipt is dropped.
            int id = Integer.parseInt(receiptId);
            xmppHandler.sendChatReceipt(id);
        } catch (NumberFormatException e) {
            return;
        }
    }


}
