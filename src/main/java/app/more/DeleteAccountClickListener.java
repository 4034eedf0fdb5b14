/*
 * Forwards a view click to the DeleteAccount screen's onPrimaryAction.
 */
package app.more;

import android.view.View;

class DeleteAccountClickListener
    implements android.view.View.OnClickListener
{
    final DeleteAccount owner;

    DeleteAccountClickListener(DeleteAccount deleteaccount)
    {
        owner = deleteaccount;
    }

    @Override
    public void onClick(View view)
    {
        owner.onPrimaryAction();
    }
}
