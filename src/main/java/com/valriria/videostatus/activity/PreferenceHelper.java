/*
 * Wraps the private app_prefs file for boolean flags. Every instance opens the same file, so
 * RateDialog can write isAppRated through a fresh helper and other code reads it back.
 */
package com.valriria.videostatus.activity;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's boolean settings; a missing key reads false.
 */
public class PreferenceHelper {
    private final SharedPreferences prefs;

    public PreferenceHelper(Context context) {
        prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public void setBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
