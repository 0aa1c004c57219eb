/*
 * Static wrapper over one private SharedPreferences file named income_book. init sets it once, and
 * after that it is read or written by key from anywhere.
 */
package com.bravovo.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value settings kept in the app's SharedPreferences (userId, userPin, language_type).
 */
public class PreferenceManger {
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("income_book", Context.MODE_PRIVATE);
    }

    /** The stored value, or "" when nothing is stored under the key. */
    public static String getStringValue(String key) {
        return preferences.getString(key, "");
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background, but getStringValue sees the new value at once.
        preferences.edit().putString(key, value).apply();
    }
}
