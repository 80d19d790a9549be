package com.model.network.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes single String values (callers cast what they read to String) in the app's one
 * preferences file; a value is stored as its toString().
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "share_data";

    public static void saveData(Context context, String key, Object value) {
        SharedPreferences.Editor editor = preferences(context).edit();
        // null is stored as "", so a later read returns "" rather than the default.
        editor.putString(key, value == null ? "" : value.toString());
        editor.apply();
    }

    /**
     * Returns the stored value, or defaultValue when the key is absent.
     */
    public static Object getData(Context context, String key, Object defaultValue) {
        return preferences(context).getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
