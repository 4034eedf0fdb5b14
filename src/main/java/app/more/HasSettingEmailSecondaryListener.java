/*
 * Forwards a view click to the HasSettingEmail screen's onSecondaryAction.
 */
package app.more;

import android.view.View;

class HasSettingEmailSecondaryListener
    implements android.view.View.OnClickListener
{
    final HasSettingEmail owner;

    HasSettingEmailSecondaryListener(HasSettingEmail hassettingemail)
    {
        owner = hassettingemail;
    }

    @Override
    public void onClick(View view)
    {
        owner.onSecondaryAction();
    }
}
