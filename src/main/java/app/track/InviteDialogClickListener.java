/*
 * Dialog handler that ends the invite screen through finishWithResult, whichever button was
 * pressed.
 */
package app.track;

import android.content.DialogInterface;

class InviteDialogClickListener implements DialogInterface.OnClickListener
{
  final TrackInvite invite;

  InviteDialogClickListener(TrackInvite invite)
  {
    this.invite = invite;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.invite.finishWithResult();
  }
}
