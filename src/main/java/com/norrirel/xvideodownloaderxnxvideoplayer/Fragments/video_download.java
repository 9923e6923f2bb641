/*
 * Builds a screen that fills two ad slots, opens StartActivity_Dow through an interstitial call
 * when download2 is tapped, pulses the download icon with two alternating zoom animations and
 * cycles five drawables in the rounded image. A Handler and a self-reposting Runnable drive the
 * slideshow, sharing imageIndex as the position, and onDestroyView removes the pending post so the
 * loop ends with the view. Each swap goes through animateImageChange as fade out, image change,
 * fade in.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.nativead.NativeAd;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pesonal.adsdk.AppManage;
import com.pesonal.adsdk.nativ_Listner;
import com.norrirel.xvideodownloaderxnxvideoplayer.Activity.ads.StartActivity_Dow;
import com.norrirel.xvideodownloaderxnxvideoplayer.R;
import com.norrirel.xvideodownloaderxnxvideoplayer.ads.Inflate_ADS;

public class video_download extends BaseFragment {

    /**
     * Next slideshow slot; it may reach the array length, and the run loop then wraps it.
     */
    public int imageIndex = 0;
    public Runnable runnable;
    /**
     * Assigned in onCreateView; it stays null if the setup block throws before that point.
     */
    public Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_video_download, container, false);
        RoundedImageView image = view.findViewById(R.id.image);
        ImageView download = view.findViewById(R.id.download);
        ImageView download2 = view.findViewById(R.id.download2);

        // The listener receives the loaded native ad and renders it into the same ads1 container
        // that was passed to nativeAd.
        AppManage.getInstance(getLifecycleActivity()).nativeAd(view.findViewById(R.id.ads1), new nativ_Listner() {
            @Override
            public void inflate_admob(NativeAd nativeAd) {
                new Inflate_ADS(getLifecycleActivity()).inflate_NATIV_ADMOB(nativeAd, view.findViewById(R.id.ads1));
            }
        });


        AppManage.getInstance(getLifecycleActivity()).banner(view.findViewById(R.id.ads2));

        download2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // StartActivity_Dow is launched only from this callback, so the screen change
                // waits on show_INTERSTIAL.
                AppManage.getInstance(getLifecycleActivity()).show_INTERSTIAL(getLifecycleActivity(), new AppManage.MyCallback() {
                    @Override
                    public void callbackCall() {
                        startActivity(new Intent(getLifecycleActivity(), StartActivity_Dow.class));
                    }
                });

            }
        });
        try {

            Animation zoom_out = AnimationUtils.loadAnimation(getLifecycleActivity(), R.anim.zoom_out_btn);
            Animation zoom_in = AnimationUtils.loadAnimation(getLifecycleActivity(), R.anim.zoom_in_btn);

            // Each listener starts the other animation when its own ends, so zoom in and zoom out
            // keep alternating on the icon, reusing the two loaded animation objects.
            zoom_in.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    download.startAnimation(zoom_out);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            zoom_out.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    download.startAnimation(zoom_in);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            download.startAnimation(zoom_in);

            final int source[] = {R.drawable.girl_2, R.drawable.girl_3, R.drawable.girl_4, R.drawable.girl_5, R.drawable.girl_1};
            handler = new Handler();
            runnable = new Runnable() {

                @Override
                public void run() {

                    try {

                        // At imageIndex 5 the array read throws before animateImageChange is
                        // called, so the catch does the wrap: it shows source[0] and sets the
                        // index to 0, and the increment below makes it 1, giving a five-image
                        // cycle that starts with girl_2.
                        animateImageChange(image, source[imageIndex]);

                    } catch (Exception e) {
                        // index ran past the end: start the slideshow over
                        animateImageChange(image, source[0]);
                        imageIndex = 0;
                    }
                    imageIndex++;
                    handler.postDelayed(runnable, 3000);


                }
            };

            // The first swap comes 3000 ms after the view is created, and each run reposts itself
            // at the same delay until the callbacks are removed.
            handler.postDelayed(runnable, 3000);


        } catch (Exception e) {
        }

        return view;
    }

    /**
     * The new drawable is set only when the fade out ends, so the change happens while the view is
     * faded out, and then it fades back in. Both animations are loaded on each call; any exception
     * is caught and that swap is skipped.
     */
    public void animateImageChange(final ImageView v, final int newImage) {
        try {
            final Animation anim_out = AnimationUtils.loadAnimation(getContext(),
                    android.R.anim.fade_out);
            final Animation anim_in = AnimationUtils.loadAnimation(getContext(),
                    android.R.anim.fade_in);
            anim_out.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    v.setImageResource(newImage);
                    anim_in.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                        }
                    });
                    v.startAnimation(anim_in);
                }
            });
            v.startAnimation(anim_out);
        } catch (Exception e) {
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Stops the self-reposting runnable once the view is gone; the try absorbs a handler
            // that was never assigned.
            handler.removeCallbacks(runnable);
        } catch (Exception ex) {
        }
    }
}
