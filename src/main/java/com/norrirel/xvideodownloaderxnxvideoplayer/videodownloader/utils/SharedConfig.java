/*
 * Wraps the app's default shared preferences with boolean read and write calls. It hands out one
 * shared instance that keeps a single editor for all writes.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedConfig {


    public  SharedPreferences sharedPreferences;

    public   SharedPreferences.Editor editor;

    public static SharedConfig instance;


    public SharedConfig(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedPreferences.edit();
    }

    /**
     * Locking on the class keeps two threads from building two instances. Only the first caller's
     * context is used; later contexts are ignored.
     */
    public static SharedConfig getInstance(Context context) {
        synchronized (SharedConfig.class) {
            if (instance == null) {
                instance = new SharedConfig(context);
            }
            return instance;
        }
    }

    public boolean readBoolean(String key,boolean defaultValue){
        return sharedPreferences.getBoolean(key,defaultValue);
    }

    
    public boolean writeData(String key,boolean value){
        editor.putBoolean(key, value);
        // Commit writes synchronously and returns whether the save succeeded.
        return editor.commit();
    }
}
