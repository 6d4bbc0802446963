package com.cynolia.mdfrs.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one key-value store. Every value is kept as a String, so a number stored with
 * setPref(String, int) or setPrefLong reads back through getPref as its text, and a number stored
 * as text reads back through getPrefInt or getPrefLong.
 */
public class MySharedPreference {

    private static final String PREF_NAME = "MDFRS";
    private SharedPreferences sharedPreferences;

    public MySharedPreference(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns "" for a key that was never stored or has been cleared.
     */
    public String getPref(String key) {
        return sharedPreferences.getString(key, "");
    }

    public void setPref(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public void setPref(String key, int value) {
        setPref(key, String.valueOf(value));
    }

    public void setPrefLong(String key, long value) {
        setPref(key, String.valueOf(value));
    }

    /**
     * Returns 0 for a missing key.
     */
    public int getPrefInt(String key) {
        String value = getPref(key).trim();
        return value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    /**
     * Returns 0 for a missing key.
     */
    public long getPrefLong(String key) {
        String value = getPref(key).trim();
        return value.isEmpty() ? 0 : Long.parseLong(value);
    }

    public void clearAllPref() {
        sharedPreferences.edit().clear().apply();
    }
}
