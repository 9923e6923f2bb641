/*
 * Two short view animations for pin entry: a dot growing from 40% to full size in 200 ms, and a
 * 400 ms horizontal shake that ends back at its starting offset.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.pinlock;

import android.animation.ObjectAnimator;
import android.view.View;

public class AnimationUtils {

    public static void animatePinEntered(View view) {
        view.setScaleX(0.4f);
        view.setScaleY(0.4f);
        view.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
    }

    public static void animatePinError(View view) {
        ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0, 20, -20, 12, -12, 0).setDuration(400).start();
    }
}
