/*
 * Serves as an entry screen that extends AppOpen, shows a native ad and a banner, and opens
 * StartActvity2 when its Lottie animation is tapped. Both the forward tap and the Back key go
 * through AppManage's interstitial call, and navigation happens only inside the callback.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Activity.ads;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.pesonal.adsdk.AppManage;
import com.pesonal.adsdk.AppOpen;
import com.pesonal.adsdk.nativ_Listner;
import com.pesonal.adsdk.thankyou;
import com.norrirel.xvideodownloaderxnxvideoplayer.R;
import com.norrirel.xvideodownloaderxnxvideoplayer.ads.Inflate_ADS;

public class StartActivity extends AppOpen {

    /**
     * super.onBackPressed is never called, so Back does not close this screen by itself. Instead
     * it starts the thankyou activity from the interstitial callback.
     */
    @Override
    public void onBackPressed() {
        AppManage.getInstance(StartActivity.this).show_INTERSTIAL(StartActivity.this, new AppManage.MyCallback() {
            @Override
            public void callbackCall() {
                Intent intent = new Intent(StartActivity.this, thankyou.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start2);




        // Same pattern as the other start screens: R.id.ads is filled by Inflate_ADS once
        // AppManage delivers a NativeAd, and R.id.ads2 holds the banner.
        AppManage.getInstance(StartActivity.this).nativeAd(findViewById(R.id.ads), new nativ_Listner() {
            @Override
            public void inflate_admob(NativeAd nativeAd) {
                new Inflate_ADS(StartActivity.this).inflate_NATIV_ADMOB(nativeAd, findViewById(R.id.ads));

            }
        });
        AppManage.getInstance(StartActivity.this).banner(findViewById(R.id.ads2));
        LottieAnimationView lottieAnimationView = findViewById(R.id.animation_view);
        lottieAnimationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // StartActvity2 is started without finish, so this screen stays on the back stack
                // beneath it.
                AppManage.getInstance(StartActivity.this).show_INTERSTIAL(StartActivity.this, new AppManage.MyCallback() {
                    @Override
                    public void callbackCall() {
                        Intent intent = new Intent(StartActivity.this, StartActvity2.class);
                        startActivity(intent);
                    }
                });



            }
        });

        // fetchAd comes from AppOpen. The listener's onsuccess is empty, so nothing in this screen
        // waits on its result.
        fetchAd(new splshADlistner() {
            @Override
            public void onsuccess() {

            }
        });



    }
}
