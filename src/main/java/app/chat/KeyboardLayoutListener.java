/*
 * Watches layout passes to track the soft keyboard's height, taken as the root view's height minus
 * the bottom of the visible window frame. Above 100 pixels the keyboard counts as open and the
 * room lays out around it. pendingCount keeps the previous height, so a drop of more than 50 hides
 * the sticker panel.
 */
package app.chat;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ChatRoom room;

    KeyboardLayoutListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        room.rootLayout.getWindowVisibleDisplayFrame(rect);
        // Height covered by the soft keyboard
        int height = room.rootLayout.getRootView().getHeight() - rect.bottom;
        if (room.pendingCount - height > 50) {
            room.showStickerPanel(false);
        }
        room.pendingCount = height;
        if (height > 100) {
            room.keyboardOpen = true;
            room.adjustLayout(height);
        }
        else {
            room.keyboardOpen = false;
            if (room.hideKeyboardRequested) {
                room.showStickerPanel(true);
                room.hideKeyboardRequested = false;
            }
        }
    }
}
