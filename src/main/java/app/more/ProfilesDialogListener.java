/*
 * Closes the Profiles screen through closeScreen when the dialog button it is attached to is
 * pressed.
 */
package app.more;

import android.content.DialogInterface;

class ProfilesDialogListener implements DialogInterface.OnClickListener {

    final Profiles profiles;

    ProfilesDialogListener(Profiles profiles) {
        this.profiles = profiles;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        profiles.closeScreen();
    }
}
