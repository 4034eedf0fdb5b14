/*
 * Forwards a view click to the CancelEmail screen's onPrimaryAction.
 */
package app.more;

import android.view.View;

class CancelEmailClickListener
    implements android.view.View.OnClickListener
{
    final CancelEmail owner;

    CancelEmailClickListener(CancelEmail cancelemail)
    {
        owner = cancelemail;
    }

    @Override
    public void onClick(View view)
    {
        owner.onPrimaryAction();
    }
}
