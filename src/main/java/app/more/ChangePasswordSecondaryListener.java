/*
 * Forwards a view click to the ChangePassword screen's onSecondaryAction.
 */
package app.more;

import android.view.View;

class ChangePasswordSecondaryListener
    implements android.view.View.OnClickListener
{
    final ChangePassword owner;

    ChangePasswordSecondaryListener(ChangePassword changepassword)
    {
        owner = changepassword;
    }

    @Override
    public void onClick(View view)
    {
        owner.onSecondaryAction();
    }
}
