/*
 * There is one instance per button, with confirmed fixed when it is built, so the which argument
 * is never read.
 */
package app.chat;

import android.content.DialogInterface;

/**
 * OK shares the found location; Cancel leaves without sharing.
 */
class ShareLocationConfirmListener implements DialogInterface.OnClickListener {
    final ShareLocation shareLocation;
    final boolean confirmed;

    ShareLocationConfirmListener(ShareLocation shareLocation, boolean confirmed) {
        this.shareLocation = shareLocation;
        this.confirmed = confirmed;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (confirmed) {
            // share finishes the activity itself after passing the location on.
            shareLocation.share();
        } else {
            shareLocation.finish();
        }
    }
}
