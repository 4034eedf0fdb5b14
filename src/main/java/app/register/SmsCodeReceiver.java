/*
 * Broadcast receiver that VerifySMS registers while it is resumed. It decodes each message in the
 * broadcast and, when a body starts with a fixed prefix, passes the next four characters to
 * VerifySMS.fillCodeAndVerify.
 */
package app.register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

class SmsCodeReceiver extends BroadcastReceiver {
	final VerifySMS verifySms;
	SmsCodeReceiver(VerifySMS verifySms) { 
		super();
		this.verifySms = verifySms;
	} 
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Bundle bundle = intent.getExtras();
        if (bundle != null)
        {
            //---retrieve the SMS message received---
            Object[] pdus = (Object[]) bundle.get("pdus");

            String msg = "";

            for (int i=0; i<pdus.length; i++) {
                SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdus[i]);
                String fromAddress = sms.getOriginatingAddress();
                msg = sms.getMessageBody();

                Log.i("SMSReceiver", "fromAddress:" + fromAddress);

                String prefix = "Your BirdieView code is: \n";
                if (msg.startsWith(prefix))
                    verifySms.fillCodeAndVerify(msg.substring(prefix.length(), prefix.length() + 4));

            }
        }
    }
}
