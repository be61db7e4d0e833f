// Stand-in for the Fino SDK's helper class: the few device and text helpers the app calls.
package com.finopaytech.finosdk.helpers;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;

public class Utils {

    /**
     * Removes the line breaks that Base64 encoding puts into encrypted text.
     */
    public static String replaceNewLine(String text) {
        if (text == null) {
            return null;
        }
        return text.replace("\r", "").replace("\n", "");
    }

    /**
     * True when the GPS location provider is switched on.
     */
    public static boolean isGPSEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * The model name of this device, e.g. "TPS900" on that payment terminal.
     */
    public static String getDeviceName() {
        return Build.MODEL;
    }
}
