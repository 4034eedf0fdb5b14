/*
 * Forwards a view click to the ChangePassword screen's onPrimaryAction.
 */
package app.more;

import android.view.View;

class ChangePasswordClickListener
    implements android.view.View.OnClickListener
{
    final ChangePassword owner;

    ChangePasswordClickListener(ChangePassword changepassword)
    {
        owner = changepassword;
    }

    @Override
    public void onClick(View view)
    {
        owner.onPrimaryAction();
    }
}
