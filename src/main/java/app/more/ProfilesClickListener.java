/*
 * Calls Profiles.submit on each click of the view it is attached to.
 */
package app.more;

import android.view.View;

class ProfilesClickListener implements View.OnClickListener {

    final Profiles profiles;

    ProfilesClickListener(Profiles profiles) {
        this.profiles = profiles;
    }

    @Override
    public void onClick(View v) {
        profiles.submit();
    }
}
