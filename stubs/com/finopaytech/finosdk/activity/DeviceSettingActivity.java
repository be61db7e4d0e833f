// Stand-in for the Fino SDK's device setting screen: pairs the one stand-in card device and stores it in the
// "BTConnection" preferences, where the app looks for the paired device.
package com.finopaytech.finosdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * With the extra "IS_PAIR_DEVICE" true, the device is paired: its name and address go to the
 * preferences "BTConnection" under BT_NONPIN_NAME and BT_NONPIN_ADDRESS. The result carries the
 * stored "name" and "address", or is RESULT_CANCELED when no device is paired.
 */
public class DeviceSettingActivity extends Activity {

    private static final String DEVICE_NAME = "FinoMATM0001";
    private static final String DEVICE_ADDRESS = "00:15:83:0C:BF:EB";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences("BTConnection", 0);
        if (getIntent().getBooleanExtra("IS_PAIR_DEVICE", false)) {
            prefs.edit()
                    .putString("BT_NONPIN_NAME", DEVICE_NAME)
                    .putString("BT_NONPIN_ADDRESS", DEVICE_ADDRESS)
                    .commit();
        }

        String name = prefs.getString("BT_NONPIN_NAME", null);
        String address = prefs.getString("BT_NONPIN_ADDRESS", null);
        if (name == null || address == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putExtra("name", name);
            result.putExtra("address", address);
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
