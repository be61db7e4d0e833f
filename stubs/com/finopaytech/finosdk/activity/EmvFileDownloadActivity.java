// Stand-in for the Fino SDK's EMV parameter file download screen: accepts the download only for the paired device.
package com.finopaytech.finosdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * Started with the extras "isParamFileDownload", "name" and "address" of the device. The download
 * succeeds (RESULT_OK) when that device is the one stored as paired in the "BTConnection"
 * preferences; otherwise the result is RESULT_CANCELED with "ErrorDtls" as "code|message".
 */
public class EmvFileDownloadActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        String name = request.getStringExtra("name");
        String address = request.getStringExtra("address");

        SharedPreferences prefs = getSharedPreferences("BTConnection", 0);
        String pairedAddress = prefs.getString("BT_NONPIN_ADDRESS", null);

        Intent result = new Intent();
        result.putExtra("name", name);
        result.putExtra("address", address);
        if (!request.getBooleanExtra("isParamFileDownload", false)) {
            result.putExtra("ErrorDtls", "2001|No file download requested");
            setResult(RESULT_CANCELED, result);
        } else if (address == null || !address.equalsIgnoreCase(pairedAddress)) {
            result.putExtra("ErrorDtls", "2002|Device " + name + " is not paired");
            setResult(RESULT_CANCELED, result);
        } else {
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
