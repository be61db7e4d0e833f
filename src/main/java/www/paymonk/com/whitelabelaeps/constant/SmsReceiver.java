/*
 * Receives incoming SMS broadcasts and decodes each PDU in the "pdus" extra. It forwards the body
 * of every message whose display sender equals one fixed string to a single static listener
 * registered through bindListener.
 */
package www.paymonk.com.whitelabelaeps.constant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import www.paymonk.com.whitelabelaeps.Interface.SmsListener;

public class SmsReceiver extends BroadcastReceiver {
    private static SmsListener mListener;

    /**
     * The listener is static, so one registration serves every receiver instance until it is
     * replaced, and passing null stops delivery.
     */
    public static  void bindListener(SmsListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle data = intent.getExtras();
        Object[] pdus = (Object[]) data.get("pdus");

        for (int i = 0; i < pdus.length; i++) {
            SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdus[i]);
            String sender = smsMessage.getDisplayOriginatingAddress();

            // Bodies from any other sender are ignored. Each PDU is decoded and delivered in its
            // own call, so a message split over several PDUs reaches the listener in parts.
            if (sender.equals("VM-SENDER")) {
                String messageBody = smsMessage.getMessageBody();
                if (mListener != null) {
                    mListener.messageReceived(messageBody);
                }
            }

        }
    }
}
