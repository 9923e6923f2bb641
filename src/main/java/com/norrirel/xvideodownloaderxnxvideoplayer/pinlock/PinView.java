/*
 * Stacks a pin entry row above a pin keyboard and hands the keyboard the entry view. Callers set
 * the result listener through setModeAuthenticate and reset the entered digits with clearPin.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.pinlock;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PinView extends LinearLayout {

    public PinEntryView dPinEntryView;

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        dPinEntryView = new PinEntryView(context);
        PinKeyboardView dKeyboardView = new PinKeyboardView(context);
        dKeyboardView.setPinEntryView(dPinEntryView);
        addView(dPinEntryView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(dKeyboardView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setModeAuthenticate(PinEntryAuthenticationListener listener) {
        dPinEntryView.dListener = listener;
    }

    public void clearPin() {
        dPinEntryView.clearPin();
    }
}
