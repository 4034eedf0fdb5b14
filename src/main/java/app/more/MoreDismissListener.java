/*
 * Runs the More screen's share action and then closes its dialog.
 */
package app.more;

import android.view.View;

class MoreDismissListener
    implements android.view.View.OnClickListener
{
    final More owner;

    MoreDismissListener(More more)
    {
        owner = more;
    }

    @Override
    public void onClick(View view)
    {
        owner.onShareClick();
        owner.dialog.dismiss();
    }
}
