// Small replacement for the anim_utils library (com.sardari.anim_utils, not served):
// AnimUtils.with(technique).delay(ms).duration(ms).onEnd(callback).playOn(view) runs a property animation
// (AnimatorSet of ObjectAnimators on translationY / alpha / scale) and calls the callback when it ends.
package com.sardari.anim_utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class AnimUtils {

    public interface AnimatorCallback {
        void call(Animator animator);
    }

    private final Techniques technique;
    private long delay;
    private long duration = 1000;
    private AnimatorCallback onEnd;

    private AnimUtils(Techniques technique) {
        this.technique = technique;
    }

    public static AnimUtils with(Techniques technique) {
        return new AnimUtils(technique);
    }

    public AnimUtils delay(long delay) {
        this.delay = delay;
        return this;
    }

    public AnimUtils duration(long duration) {
        this.duration = duration;
        return this;
    }

    public AnimUtils onEnd(AnimatorCallback callback) {
        this.onEnd = callback;
        return this;
    }

    public AnimatorSet playOn(View view) {
        view.setAlpha(1f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setTranslationY(0f);
        AnimatorSet set = new AnimatorSet();
        switch (technique) {
            case SlideOutUp:
                set.playTogether(
                        ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, -(view.getBottom() > 0 ? view.getBottom() : view.getHeight())),
                        ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f));
                break;
            case BounceIn:
                set.playTogether(
                        ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f, 1f, 1f),
                        ObjectAnimator.ofFloat(view, View.SCALE_X, 0.3f, 1.05f, 0.9f, 1f),
                        ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.3f, 1.05f, 0.9f, 1f));
                break;
            case Pulse:
                set.playTogether(
                        ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 1.1f, 1f),
                        ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 1.1f, 1f));
                break;
        }
        set.setStartDelay(delay);
        set.setDuration(duration);
        if (onEnd != null) {
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    onEnd.call(animation);
                }
            });
        }
        set.start();
        return set;
    }
}
