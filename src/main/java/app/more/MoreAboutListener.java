package app.more;

import android.view.View;

/**
 * The invite dialog's third button: opens About and closes the dialog.
 */
class MoreAboutListener
    implements android.view.View.OnClickListener
{
    final More owner;

    MoreAboutListener(More more)
    {
        owner = more;
    }

    @Override
    public void onClick(View view)
    {
        owner.onAboutClick();
        owner.dialog.dismiss();
    }
}
