/*
 * Stores, reads and deletes single string values in the app's default shared preferences, which
 * other parts of the app can also use, so keys must not clash.
 */
package com.evrevan.constant;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** The SDK's values kept between screens (its token), in the default preferences. */
public class PanSDKPrefUtils {

    /**
     * apply() changes the in-memory copy at once and writes to disk later, so a read made right
     * after this call already sees the value.
     */
    public static void saveToPrefs(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * Gives defaultValue for a key that was never saved or has since been removed.
     */
    public static String getFromPrefs(Context context, String key, String defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(key, defaultValue);
    }

    public static void removeFromPrefs(Context context, String key) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(key).apply();
    }
}
