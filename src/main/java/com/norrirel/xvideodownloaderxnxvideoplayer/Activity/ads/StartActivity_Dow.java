/*
 * Shows a native ad and a banner, and pulses its Lottie view with two zoom animations that restart
 * each other. It extends AppOpen and calls its fetchAd last. A tap on the Lottie view passes a
 * callback to AppManage's interstitial call, and only that callback moves on to StartAct_2_Dow and
 * closes this screen.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Activity.ads;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.pesonal.adsdk.AppManage;
import com.pesonal.adsdk.AppOpen;
import com.pesonal.adsdk.nativ_Listner;
import com.norrirel.xvideodownloaderxnxvideoplayer.R;
import com.norrirel.xvideodownloaderxnxvideoplayer.ads.Inflate_ADS;

public class StartActivity_Dow extends AppOpen {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start__dow);
        AppManage.getInstance(StartActivity_Dow.this).nativeAd(findViewById(R.id.ads), new nativ_Listner() {
            @Override
            public void inflate_admob(NativeAd nativeAd) {
                new Inflate_ADS(StartActivity_Dow.this).inflate_NATIV_ADMOB(nativeAd, findViewById(R.id.ads));
            }
        });
        AppManage.getInstance(StartActivity_Dow.this).banner(findViewById(R.id.ads2));
        LottieAnimationView lottieAnimationView = findViewById(R.id.animation_view);
        // The click listener is attached before the animation block, so the view stays clickable
        // even if that block fails.
        lottieAnimationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppManage.getInstance(StartActivity_Dow.this).show_INTERSTIAL(StartActivity_Dow.this, new AppManage.MyCallback() {
                    @Override
                    public void callbackCall() {
                        // finish follows startActivity so that Back from StartAct_2_Dow skips this
                        // screen.
                        Intent intent = new Intent(StartActivity_Dow.this, StartAct_2_Dow.class);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        });


        // If loading either zoom animation throws, the empty catch drops the error and the view
        // simply does not pulse.
        try {
            Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.zoom_in_btn);
            final Animation fadeOut = AnimationUtils.loadAnimation(this, R.anim.zoom_out_btn);

            // lottieAnimationView is a local variable used from these inner listeners, so it must
            // stay effectively final. Assigning it a second time would stop this code from
            // compiling.
            fadeIn.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {
                    // Called when animation started
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                    // Called when animation repeat
                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    // Start fadeOut Animation
                    lottieAnimationView.startAnimation(fadeOut);
                }
            });

            // fadeOut's end restarts fadeIn, which closes the loop begun by the startAnimation
            // call below. The two objects are reused on every cycle rather than reloaded.
            fadeOut.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                    // Called when animation repeat
                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    // Start fadeIn Animation
                    lottieAnimationView.startAnimation(fadeIn);
                }
            });
            // Start fadeIn animation
            lottieAnimationView.startAnimation(fadeIn);
        } catch (Exception e) {
        }
        // Called last, after all views and listeners exist. Its listener does nothing on success.
        fetchAd(new splshADlistner() {
            @Override
            public void onsuccess() {

            }
        });
    }
}
