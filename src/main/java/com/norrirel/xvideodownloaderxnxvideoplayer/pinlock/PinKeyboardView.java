/*
 * Builds a twelve-key PIN pad by inflating the pin_keyboard layout into this LinearLayout, finding
 * the ten digit keys plus dot and delete, and giving each a click handler. Every click plays a 500
 * ms pulse on the pressed key, may buzz the device depending on a stored preference, and then
 * forwards the matching PinButtons value to the PinEntryView set through setPinEntryView. Until
 * that view is set, presses still animate and vibrate but reach nothing.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.pinlock;

import android.animation.Animator;
import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norrirel.xvideodownloaderxnxvideoplayer.R;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.SharedPref;
import com.sardari.anim_utils.AnimUtils;
import com.sardari.anim_utils.Techniques;

public class PinKeyboardView extends LinearLayout {

    /**
     * Key containers found by id in setupButtons; they are null until init runs, and each gets
     * exactly one click listener in setupListeners.
     */
    public RelativeLayout relPin0, relPin1, relPin2, relPin3, relPin4, relPin5, relPin6, relPin7, relPin8, relPin9, relPinDot, relPinDelete;
    /**
     * Receiver of key presses; it stays null until setPinEntryView is called, and while it is null
     * setListener drops presses.
     */
    public PinEntryView pinEntryView;

    public PinKeyboardView(Context context) {
        super(context);
        init();
    }

    public PinKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called from every constructor, so the keyboard is built whether the view is created in code
     * or from XML.
     */
    private void init() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Inflated with no parent, so the layout's root gets no layout params here; the
        // MATCH_PARENT params built above are attached by addView instead.
        View v = inflate(getContext(), R.layout.pin_keyboard, null);

        // setupButtons must run first, because setupListeners dereferences the fields it fills; in
        // the other order the first setOnClickListener would throw a NullPointerException.
        setupButtons(v);
        setupListeners(getContext());

        addView(v, params);

    }

    /**
     * Looks up the keys in the inflated view rather than in this, because v is not added to this
     * layout until after setup; an id missing from the layout leaves its field null.
     */
    private void setupButtons(View v) {
        relPin0 = v.findViewById(R.id.rel0);
        relPin1 = v.findViewById(R.id.rel1);
        relPin2 = v.findViewById(R.id.rel2);
        relPin3 = v.findViewById(R.id.rel3);
        relPin4 = v.findViewById(R.id.rel4);
        relPin5 = v.findViewById(R.id.rel5);
        relPin6 = v.findViewById(R.id.rel6);
        relPin7 = v.findViewById(R.id.rel7);
        relPin8 = v.findViewById(R.id.rel8);
        relPin9 = v.findViewById(R.id.rel9);
        relPinDelete = v.findViewById(R.id.relDelete);
        relPinDot = v.findViewById(R.id.relDot);
    }

    /**
     * Wires all twelve keys with the same three steps: pulse animation, optional vibration, then
     * forwarding the key's PinButtons constant.
     */
    private void setupListeners(Context context) {

        relPin0.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pulse starts at once and lasts 500 ms; its end callback does nothing, so the
                // key is forwarded during this same click rather than after the animation
                // finishes.
                AnimUtils.with(Techniques.Pulse).delay(0).duration(500).onEnd(new AnimUtils.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {

                    }
                }).playOn(v);
                // Vibration comes before forwarding, so the feedback is given even if sendKey
                // later fails.
                getVibrate(v);
                setListener(PinButtons.PINBUTTON_0);

            }
        });

        relPin1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimUtils.with(Techniques.Pulse).delay(0).duration(500).onEnd(new AnimUtils.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {

                    }
                }).playOn(v);
                getVibrate(v);
                setListener(PinButtons.PINBUTTON_1);
            }
        });

        relPin2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimUtils.with(Techniques.Pulse).delay(0).duration(500).onEnd(new AnimUtils.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {

                    }
                }).playOn(v);
                getVibrate(v);
                setListener(PinButtons.PINBUTTON_2);
            }
        });

        relPin3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimUtils.with(Techniques.Pulse).delay(0).duration(500).onEnd(new AnimUtils.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {

                    }
                }).playOn(v);
                getVibrate(v);
                setListener(PinButtons.PINBUTTON_3);
            }
        });

        relPin4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimUtils.with(Techniques.Pulse).delay(0).duration(500).onEnd(new AnimUtils.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {

                    }
                }).playOn(v);
                getVibrate(v);
                setListener(PinButtons.PINBUTTON_4);
            }
        });

        relPin5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimUtils.with(Techniques.Pulse).delay(0).duration(500).onEnd(new AnimUtils.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {

                    }
                }).playOn(v);
                getVibrate(v);
                setListener(PinButtons.PINBUTTON_5);
            }
        });
        relPin6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimUtils.with(Techniques.Pulse).delay(0).duration(500).onEnd(new AnimUtils.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {

                    }
                }).playOn(v);
                getVibrate(v);
                setListener(PinButtons.PINBUTTON_6);
            }
        });
        relPin7.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimUtils.with(Techniques.Pulse).delay(0).duration(500).onEnd(new AnimUtils.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {

                    }
                }).playOn(v);
                getVibrate(v);
                setListener(PinButtons.PINBUTTON_7);
            }
        });

        relPin8.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimUtils.with(Techniques.Pulse).delay(0).duration(500).onEnd(new AnimUtils.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {

                    }
                }).playOn(v);
                getVibrate(v);
                setListener(PinButtons.PINBUTTON_8);
            }
        });
        relPin9.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimUtils.with(Techniques.Pulse).delay(0).duration(500).onEnd(new AnimUtils.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {

                    }
                }).playOn(v);
                getVibrate(v);
                setListener(PinButtons.PINBUTTON_9);
            }
        });

        // The dot key takes the same path as the digits; what PINBUTTON_DOT does is left to the
        // PinEntryView.
        relPinDot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimUtils.with(Techniques.Pulse).delay(0).duration(500).onEnd(new AnimUtils.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {

                    }
                }).playOn(v);
                getVibrate(v);
                setListener(PinButtons.PINBUTTON_DOT);
            }
        });

        // Delete gets the same animation and vibration; removing a character is left to whatever
        // handles PINBUTTON_DELETE.
        relPinDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimUtils.with(Techniques.Pulse).delay(0).duration(500).onEnd(new AnimUtils.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {

                    }
                }).playOn(v);
                getVibrate(v);
                setListener(PinButtons.PINBUTTON_DELETE);
            }
        });


    }

    /**
     * Gives a 50 ms buzz only when the stored Vibrate preference is exactly the string "1"; any
     * other value means no vibration. The preference is read on every press, so a settings change
     * applies to the next key without rebuilding the view.
     */
    public void getVibrate(View v) {
        String vibrate = SharedPref.getSharedPrefData(getContext(), "Vibrate");
        if (vibrate.equals("1")) {
            Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            // Devices without vibration hardware are skipped instead of being asked to vibrate.
            if (vibrator.hasVibrator()) {
                vibrator.vibrate(50);
            }
        }
    }

    /**
     * Can be called at any time after construction; passing null disconnects the keyboard again.
     */
    public void setPinEntryView(PinEntryView pinEntryView) {
        this.pinEntryView = pinEntryView;
    }

    /**
     * Forwards one press to the current PinEntryView; every click handler calls it after starting
     * the animation and the vibration.
     */
    public void setListener(PinButtons pinButton) {

        // Any exception thrown by sendKey is caught and printed, so it does not escape the click
        // handler and the keyboard keeps accepting presses.
        try {
            // This null check makes presses before setPinEntryView harmless no-ops.
            if (pinEntryView != null) {
                pinEntryView.sendKey(pinButton);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
