/*
 * View click handler that calls VerifySMS.requestVoiceCall, starting a new request on each click.
 */
package app.register;

import android.view.View;

class VerifySmsCallClickListener implements android.view.View.OnClickListener
{
    final VerifySMS verifySms;
    VerifySmsCallClickListener(VerifySMS verifySms)
    {
        super();
        this.verifySms = verifySms;
    }

    @Override
    public void onClick(View v) {
        verifySms.requestVoiceCall();
    }

}
