// Stand-in for the uberCMS SDK's login and transaction screen: checks the merchant extras it is started with and
// returns the outcome as "TRANS_STATUS" and "MESSAGE".
package com.tapits.ubercms_bc_sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tapits.ubercms_bc_sdk.utils.Utils;

/**
 * Started for result with "SECRET KEY", "TYPE_REF" (int), "REMARKS", "MERCHANT_ID",
 * "MOBILE_NUMBER", "SUPER_MERCHANTID", "IMEI", "LATITUDE", "LONGITUDE" (doubles) and "NAME". The
 * result is always RESULT_OK with "TRANS_STATUS" false and a message naming the first missing
 * or invalid field, or "TRANS_STATUS" true and a message naming the merchant and reference type.
 */
public class LoginScreen extends Activity {

    private static final String[] MANDATORY = {"SECRET KEY", "MERCHANT_ID", "SUPER_MERCHANTID", "MOBILE_NUMBER"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();

        String error = null;
        for (String key : MANDATORY) {
            if (!Utils.isValidString(request.getStringExtra(key))) {
                error = key + " is missing";
                break;
            }
        }
        String mobile = request.getStringExtra("MOBILE_NUMBER");
        if (error == null && !mobile.trim().matches("\\d{10}")) {
            error = "MOBILE_NUMBER " + mobile + " is not a 10 digit number";
        }
        int typeRef = request.getIntExtra("TYPE_REF", -1);
        if (error == null && typeRef < 0) {
            error = "TYPE_REF is missing";
        }

        Intent result = new Intent();
        if (error != null) {
            result.putExtra("TRANS_STATUS", false);
            result.putExtra("MESSAGE", error);
        } else {
            result.putExtra("TRANS_STATUS", true);
            result.putExtra("MESSAGE", "Logged in merchant " + request.getStringExtra("MERCHANT_ID")
                    + " of " + request.getStringExtra("SUPER_MERCHANTID") + " for type " + typeRef);
        }
        Utils.logD("LoginScreen result: " + result.getStringExtra("MESSAGE"));
        setResult(RESULT_OK, result);
        finish();
    }
}
