/*
 * Sends a new request for an email code to the owner's current email, with a false flag, each time
 * the view is clicked.
 */
package app.more;

import android.view.View;

import app.api.RequestEmailCodeRequest;

class VerifyEmailResendListener
    implements android.view.View.OnClickListener
{
    final VerifyEmail owner;

    VerifyEmailResendListener(VerifyEmail verifyemail)
    {
        owner = verifyemail;
    }

    @Override
    public void onClick(View view)
    {
        (new RequestEmailCodeRequest(owner, owner.email, false)).start();
    }
}
