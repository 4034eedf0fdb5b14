/*
 * Forwards a view click to the EmailRegistration screen's onPrimaryAction.
 */
package app.more;

import android.view.View;

class EmailRegistrationClickListener
    implements android.view.View.OnClickListener
{
    final EmailRegistration owner;

    EmailRegistrationClickListener(EmailRegistration emailregistration)
    {
        owner = emailregistration;
    }

    @Override
    public void onClick(View view)
    {
        owner.onPrimaryAction();
    }
}
