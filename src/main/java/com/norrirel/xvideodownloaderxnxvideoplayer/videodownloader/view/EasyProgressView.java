/*
 * A ProgressBar subclass that has only the layout-inflation constructor and adds no behaviour of
 * its own.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class EasyProgressView extends ProgressBar {

    public EasyProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
