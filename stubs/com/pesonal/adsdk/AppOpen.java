// Stand-in for the ad SDK com.pesonal.adsdk: the app-open ad is never shown; fetchAd reports success at once.
package com.pesonal.adsdk;

import androidx.appcompat.app.AppCompatActivity;

public class AppOpen extends AppCompatActivity {

    public interface splshADlistner {
        void onsuccess();
    }

    public void fetchAd(splshADlistner listener) {
        if (listener != null) listener.onsuccess();
    }
}
