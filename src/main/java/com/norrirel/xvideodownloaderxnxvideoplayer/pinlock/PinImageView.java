/*
 * A single PIN character image view with two animations: an error animation on request, and an
 * entry animation each time it becomes selected.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.pinlock;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A single character view.
 *
 */
public class PinImageView extends ImageView {
    public PinImageView(Context context) {
        super(context);
    }

    public PinImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Animate error
     */
    public void animateError() {
        AnimationUtils.animatePinError(this);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Only selecting animates; deselecting just updates the selected state.
        if (selected) {
            AnimationUtils.animatePinEntered(this);
        }
    }
}
