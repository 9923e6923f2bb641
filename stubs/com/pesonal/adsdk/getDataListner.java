// Stand-in for the ad SDK com.pesonal.adsdk: what the remote app config reports to the splash screen.
package com.pesonal.adsdk;

import org.json.JSONObject;

public interface getDataListner {
    void onRedirect(String url);

    void onUpdate(String url);

    void onsuccess();

    void reloadActivity();

    void ongetExtradata(JSONObject jsonObject);
}
