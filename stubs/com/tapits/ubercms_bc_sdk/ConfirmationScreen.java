// Stand-in for the uberCMS SDK's confirmation pop-up for a push notification: confirms the reference it is given.
package com.tapits.ubercms_bc_sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tapits.ubercms_bc_sdk.utils.Utils;

/**
 * Started for result with the extras "ref :" and "msg :" of a notification. With a valid
 * reference the result is RESULT_OK carrying "ref :", "TRANS_STATUS" true and the notification
 * text as "MESSAGE"; without one it is RESULT_CANCELED.
 */
public class ConfirmationScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String ref = getIntent().getStringExtra("ref :");
        String msg = getIntent().getStringExtra("msg :");

        if (Utils.isValidString(ref)) {
            Intent result = new Intent();
            result.putExtra("ref :", ref);
            result.putExtra("TRANS_STATUS", true);
            result.putExtra("MESSAGE", msg);
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
