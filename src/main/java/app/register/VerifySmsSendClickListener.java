/*
 * View click handler that makes VerifySMS send the typed code through sendCodeSms, once per click.
 */
package app.register;

import android.view.View;

class VerifySmsSendClickListener implements android.view.View.OnClickListener 
{
    final VerifySMS verifySms;

    VerifySmsSendClickListener(VerifySMS verifySms)
    { 
        super();
        this.verifySms = verifySms;
    }
    
    @Override
    public void onClick(View v) {
        verifySms.sendCodeSms();
    }

}
