/*
 * Forwards a view click to the CancelEmail screen's onSecondaryAction.
 */
package app.more;

import android.view.View;

class CancelEmailSecondaryListener
    implements android.view.View.OnClickListener
{
    final CancelEmail owner;

    CancelEmailSecondaryListener(CancelEmail cancelemail)
    {
        owner = cancelemail;
    }

    @Override
    public void onClick(View view)
    {
        owner.onSecondaryAction();
    }
}
