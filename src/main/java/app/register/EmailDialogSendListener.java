/*
 * Dialog button handler that builds the full phone number from the Email screen's stored fields
 * and starts one of two account-creation tasks, chosen by network connectivity.
 */
package app.register;

import android.content.DialogInterface;

import app.api.CreateAccountTask;
import app.api.CreateGplusAccountTask;

import common.NetworkChecker;

import java.util.regex.Pattern;

class EmailDialogSendListener implements DialogInterface.OnClickListener
{
    final Email email;

    EmailDialogSendListener(Email email)
    {
        this.email = email;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
		if (NetworkChecker.isConnected(email)){
            // Leading zeros are dropped before the calling code is added: for callingCode "44" and
            // phoneNumber "0712", the split gives ["", "712"], so phoneNo is "44712". A number
            // without a leading zero is used whole.
            String phoneNo = email.callingCode + (email.phoneNumber.startsWith("0") ? Pattern.compile("^0{1,}").split(email.phoneNumber)[1] : Pattern.compile("^0{1,}").split(email.phoneNumber)[0]);
            new CreateGplusAccountTask(email, phoneNo, email.countryCode, email.region, email.verificationCode).start();
		}
		else{
            // Builds the same phoneNo as the connected branch; only the task class differs.
            String phoneNo = email.callingCode + (email.phoneNumber.startsWith("0") ? Pattern.compile("^0{1,}").split(email.phoneNumber)[1] : Pattern.compile("^0{1,}").split(email.phoneNumber)[0]);
            new CreateAccountTask(email, phoneNo, email.countryCode, email.region, email.verificationCode).start();
		}
    }
}
