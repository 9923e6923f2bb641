/*
 * Builds a hub screen with a native ad, a banner, privacy, rate and share buttons, and two pulsing
 * images that lead to different screens. The central image opens MainActivity and the downloader
 * image opens StartActivity_Dow. Like the privacy button, both first pass a callback to
 * AppManage's interstitial call and start the next screen only from inside it. Each pulsing image
 * has its own pair of zoom animations whose end listeners start each other, so the two loops run
 * independently. None of the navigation calls finish, so this screen stays beneath whatever it
 * opens.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Activity.ads;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.nativead.NativeAd;
import com.pesonal.adsdk.AppManage;
import com.pesonal.adsdk.nativ_Listner;
import com.norrirel.xvideodownloaderxnxvideoplayer.Activity.MainActivity;
import com.norrirel.xvideodownloaderxnxvideoplayer.ApplicationClass;
import com.norrirel.xvideodownloaderxnxvideoplayer.R;
import com.norrirel.xvideodownloaderxnxvideoplayer.ads.Inflate_ADS;

public class StartActvity2 extends AppCompatActivity {
    /**
     * Read by the first pair of animation listeners, so it must be assigned before that pair
     * starts.
     */
    public ImageView animation_view;
    /**
     * Read by the second pair of listeners. It is a separate field so that its loop never touches
     * animation_view.
     */
    public ImageView downloader;
    /**
     * Looked up before their listeners are attached below.
     */
    public ImageView privacy_red, rate_red,share_red;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_actvity2);

        privacy_red=findViewById(R.id.privacy_red);
        rate_red=findViewById(R.id.rate_red);
        share_red=findViewById(R.id.share_red);
        // R.id.ads is passed to AppManage and looked up again in inflate_admob, where Inflate_ADS
        // fills it with the NativeAd. R.id.ads2 below takes the banner.
        AppManage.getInstance(StartActvity2.this).nativeAd(findViewById(R.id.ads), new nativ_Listner() {
            @Override
            public void inflate_admob(NativeAd nativeAd) {
                new Inflate_ADS(StartActvity2.this).inflate_NATIV_ADMOB(nativeAd, findViewById(R.id.ads));
            }

        });
        AppManage.getInstance(StartActvity2.this).banner(findViewById(R.id.ads2));

        privacy_red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PrivayPolicy starts only when AppManage invokes callbackCall. There is no other
                // path to it from this button.
                AppManage.getInstance(StartActvity2.this).show_INTERSTIAL(StartActvity2.this, new AppManage.MyCallback() {
                    @Override
                    public void callbackCall() {
                        startActivity(new Intent(StartActvity2.this, PrivayPolicy.class));
                    }
                });
            }
        });
        rate_red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The market: scheme opens the store app. If none can handle it, startActivity
                    // throws ActivityNotFoundException and the catch opens the web store page for
                    // the same package name.
                    StartActvity2.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + StartActvity2.this.getPackageName())));
                } catch (ActivityNotFoundException unused) {
                    StartActvity2.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + StartActvity2.this.getPackageName())));
                }
            }
        });
        share_red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The drawer drawable is decoded on each tap, so every share writes a new image.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.drawer);
                // insertImage returns a content URI string, or null on failure. Titles such as
                // 12345title come from the current millisecond time, which keeps repeated taps
                // from reusing a name.
                String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, System.currentTimeMillis() + "title", null);
                // The path is forwarded unchanged to ApplicationClass.shareApps, including when it
                // is null.
                ApplicationClass.shareApps(StartActvity2.this, path);

            }
        });








        // Assigned before the try block, so the click listener set after the block still has a
        // view even if the animations fail to load.
        animation_view = findViewById(R.id.animation_view);
        // First pulse loop: each animation's end starts the other. Errors while loading them are
        // dropped by the empty catch, and the view simply stays still.
        try {
            Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.zoom_in_btn);
            final Animation fadeOut = AnimationUtils.loadAnimation(this, R.anim.zoom_out_btn);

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
                    animation_view.startAnimation(fadeOut);
                }
            });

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
                    animation_view.startAnimation(fadeIn);
                }
            });
            // Start fadeIn animation
            animation_view.startAnimation(fadeIn);
        } catch (Exception e) {
        }
        // Opens MainActivity after the interstitial callback without finishing, so Back returns
        // here.
        animation_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppManage.getInstance(StartActvity2.this).show_INTERSTIAL(StartActvity2.this, new AppManage.MyCallback() {
                    @Override
                    public void callbackCall() {
                        startActivity(new Intent(StartActvity2.this, MainActivity.class));

                    }
                });
            }
        });


        // The downloader image gets its own freshly loaded pair, since one Animation object drives
        // one loop. Sharing the pair with animation_view would tie the two listeners' restarts
        // together.
        downloader = findViewById(R.id.downloader);
        // Same structure as the loop above, but with separate Animation instances. A failure here
        // does not undo the first loop.
        try {
            Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.zoom_in_btn);
            final Animation fadeOut = AnimationUtils.loadAnimation(this, R.anim.zoom_out_btn);

            // The end of fadeIn starts fadeOut on downloader, and the end of fadeOut starts fadeIn
            // again. The call after the listeners starts the cycle.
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
                    downloader.startAnimation(fadeOut);
                }
            });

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
                    downloader.startAnimation(fadeIn);
                }
            });
            // Start fadeIn animation
            downloader.startAnimation(fadeIn);
        } catch (Exception e) {
        }
        // Attached after the animation block, so the image is clickable whether or not the pulse
        // started.
        downloader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppManage.getInstance(StartActvity2.this).show_INTERSTIAL(StartActvity2.this, new AppManage.MyCallback() {
                    @Override
                    public void callbackCall() {
                        // StartActivity_Dow is opened without finish, so its own finish call later
                        // returns the user to this hub only if it is still on the back stack.
                        startActivity(new Intent(StartActvity2.this, StartActivity_Dow.class));

                    }
                });
            }
        });
    }


}
