/*
 * Forwards a view click to the VerifyEmail screen's onPrimaryAction.
 */
package app.more;

import android.view.View;

class VerifyEmailClickListener
    implements android.view.View.OnClickListener
{
    final VerifyEmail owner;

    VerifyEmailClickListener(VerifyEmail verifyemail)
    {
        owner = verifyemail;
    }

    @Override
    public void onClick(View view)
    {
        owner.onPrimaryAction();
    }
}
