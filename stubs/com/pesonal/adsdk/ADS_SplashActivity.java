// Stand-in for the ad SDK com.pesonal.adsdk: no remote config is fetched. The answer is read from the app's
// SharedPreferences "adsdk": key "update_url" -> onUpdate(url), else "redirect_url" -> onRedirect(url),
// else onsuccess().
package com.pesonal.adsdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class ADS_SplashActivity extends AppCompatActivity {

    public void ADSinit(Activity activity, int version, View retryView, View retryButton, getDataListner listener) {
        if (retryView != null) retryView.setVisibility(View.GONE);
        SharedPreferences prefs = activity.getSharedPreferences("adsdk", Context.MODE_PRIVATE);
        String updateUrl = prefs.getString("update_url", null);
        String redirectUrl = prefs.getString("redirect_url", null);
        if (!TextUtils.isEmpty(updateUrl)) {
            listener.onUpdate(updateUrl);
        } else if (!TextUtils.isEmpty(redirectUrl)) {
            listener.onRedirect(redirectUrl);
        } else {
            listener.onsuccess();
        }
    }
}
