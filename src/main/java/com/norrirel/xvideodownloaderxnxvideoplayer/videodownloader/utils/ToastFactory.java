/*
 * Keeps one static Toast and the application context it was made with, so repeated messages update
 * the same toast instead of stacking new ones. Each get method either updates the cached toast or
 * replaces it when the application context differs. The show methods call a getter and show the
 * result, and cancelToast hides whatever toast is cached.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastFactory {

    static public Context context = null;
    static public Toast toast = null;

    static public Toast getToast(Context c, String msg) {
        // This is an identity comparison with the cached application context. On the first call
        // the cache is null, so a non-null application context goes to the branch that creates the
        // toast.
        if (context == c.getApplicationContext()) {
            toast.setText(msg);
            // The duration is reset each time because the shared toast may last have been set to
            // long by getLongToast.
            toast.setDuration(Toast.LENGTH_SHORT);
        } else {
            context = c.getApplicationContext();
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        }
        return toast;
    }

    static public Toast getToast(Context c, int resid) {
        if (context == c.getApplicationContext()) {
            toast.setText(resid);
            toast.setDuration(Toast.LENGTH_SHORT);
        } else {
            context = c.getApplicationContext();
            toast = Toast.makeText(context, resid, Toast.LENGTH_SHORT);
        }
        return toast;
    }

    /**
     * Follows the same reuse rule as getToast but sets the long duration. A later short call
     * switches the same toast back.
     */
    static public Toast getLongToast(Context c, String msg) {
        if (context == c.getApplicationContext()) {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_LONG);
        } else {
            context = c.getApplicationContext();
            toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        }
        return toast;
    }

    static public Toast getLongToast(Context c, int resid) {
        if (context == c.getApplicationContext()) {
            toast.setText(resid);
            toast.setDuration(Toast.LENGTH_LONG);
        } else {
            context = c.getApplicationContext();
            toast = Toast.makeText(context, resid, Toast.LENGTH_LONG);
        }
        return toast;
    }

    static public void cancelToast() {
        // Does nothing before any toast exists. The cancelled toast stays cached and is reused by
        // the next call.
        if (toast != null) toast.cancel();
    }

    static public void showToast(Context c, int resid) {
        getToast(c, resid).show();
    }

    static public void showToast(Context c, String msg) {
        getToast(c, msg).show();
    }

    static public void showLongToast(Context c, int resid) {
        getLongToast(c, resid).show();
    }

    static public void showLongToast(Context c, String msg) {
        getLongToast(c, msg).show();
    }

}
