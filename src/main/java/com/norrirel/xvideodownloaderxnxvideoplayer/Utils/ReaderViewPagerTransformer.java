package com.norrirel.xvideodownloaderxnxvideoplayer.Utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page transitions of the viewer; DEPTH, the one it uses, is the only type: the page leaving to
 * the left slides away, the page coming from the right fades in from behind it, growing from
 * MIN_SCALE.
 */
public class ReaderViewPagerTransformer implements ViewPager.PageTransformer {
    public static final float MIN_SCALE = 0.75f;

    public enum TransformType {
        DEPTH
    }

    public ReaderViewPagerTransformer(TransformType type) {
    }

    @Override
    public void transformPage(View page, float position) {
        if (position > 0 && position < 1) {
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
            page.setAlpha(1 - position);
            page.setTranslationX(page.getWidth() * -position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        } else {
            page.setAlpha(position <= -1 || position >= 1 ? 0 : 1);
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);
        }
    }
}
