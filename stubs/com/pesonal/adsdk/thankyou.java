// Stand-in for the ad SDK com.pesonal.adsdk: the exit ("thank you") screen, which just ends the app.
package com.pesonal.adsdk;

import android.app.Activity;
import android.os.Bundle;

public class thankyou extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishAffinity();
    }
}
