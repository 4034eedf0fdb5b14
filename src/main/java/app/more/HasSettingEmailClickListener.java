/*
 * Forwards a view click to the HasSettingEmail screen's onPrimaryAction.
 */
package app.more;

import android.view.View;

class HasSettingEmailClickListener
    implements android.view.View.OnClickListener
{
    final HasSettingEmail owner;

    HasSettingEmailClickListener(HasSettingEmail hassettingemail)
    {
        owner = hassettingemail;
    }

    @Override
    public void onClick(View view)
    {
        owner.onPrimaryAction();
    }
}
