// Stand-in for the uberCMS SDK's helper class: debug logging and the string check the app calls.
package com.tapits.ubercms_bc_sdk.utils;

import android.util.Log;

public class Utils {

    private static final String TAG = "UberCMS";

    public static void logD(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    /**
     * True for text with something other than blanks in it; the text "null" (what a missing value
     * often becomes on its way through a bundle or JSON) does not count.
     */
    public static boolean isValidString(String text) {
        return text != null && !text.trim().isEmpty() && !"null".equalsIgnoreCase(text.trim());
    }
}
