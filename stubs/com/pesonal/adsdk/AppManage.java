// Stand-in for the ad SDK com.pesonal.adsdk: no ad is ever shown; interstitials go straight to the callback.
package com.pesonal.adsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AppManage {

    public interface MyCallback {
        void callbackCall();
    }

    private static AppManage instance;

    private AppManage() {
    }

    public static synchronized AppManage getInstance(Context context) {
        if (instance == null) instance = new AppManage();
        return instance;
    }

    public void show_INTERSTIAL(Context context, MyCallback callback) {
        if (callback != null) callback.callbackCall();
    }

    public void show_INTERSTIAL(Context context, int adIndex, MyCallback callback) {
        show_INTERSTIAL(context, callback);
    }

    /** No native ad is loaded: the container is left empty and the listener is never called. */
    public void nativeAd(ViewGroup container, nativ_Listner listener) {
        clear(container);
    }

    public void banner(ViewGroup container) {
        clear(container);
    }

    private static void clear(ViewGroup container) {
        if (container == null) return;
        container.removeAllViews();
        container.setVisibility(View.GONE);
    }
}
