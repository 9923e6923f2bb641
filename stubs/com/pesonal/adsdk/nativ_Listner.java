// Stand-in for the ad SDK com.pesonal.adsdk: listener for a loaded native ad (never called here).
package com.pesonal.adsdk;

import com.google.android.gms.ads.nativead.NativeAd;

public interface nativ_Listner {
    void inflate_admob(NativeAd nativeAd);
}
