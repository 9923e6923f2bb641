/*
 * Wraps an injected SharedPreferences with typed get and set helpers for boolean, int and String
 * values. Each getter returns the caller's default when the key is absent. Each setter opens its
 * own editor and writes one key with apply(), so the in-memory value changes at once while the
 * disk write happens in the background.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.database;

import android.content.SharedPreferences;

import javax.inject.Inject;

public class SharedPref_database_model {
    public SharedPreferences preferences;

    /**
     * Constructor injection lets the dependency graph decide which preferences file backs these
     * helpers.
     */
    @Inject
    public SharedPref_database_model(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public boolean getSpBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void setSpBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getSpInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void setSpInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public String getSpString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void setSpString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
