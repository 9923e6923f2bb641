/*
 * Collects a four-digit pin from key presses and marks one dot selected per digit. When the fourth
 * digit arrives, the pin is compared with the value stored in SharedPref. If that value is "0", a
 * dialog asks for a security question and answer, and all three are saved before success is
 * reported. Otherwise a match reports correct, and a mismatch shakes the dots, clears the entry
 * and reports wrong. dListener must be set before a pin is completed.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.pinlock;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.norrirel.xvideodownloaderxnxvideoplayer.R;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.DataBinder;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.SharedPref;

public class PinEntryView extends LinearLayout {

    public static final int PIN_LENGTH = 4;
    public PinImageView[] dDots = new PinImageView[PIN_LENGTH];
    /**
     * Digits entered so far, each appended as its key's ordinal; the current length is the index
     * of the next dot to select.
     */
    public StringBuilder dPin = new StringBuilder();
    public PinEntryAuthenticationListener dListener;

    public PinEntryView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int dSize = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < PIN_LENGTH; i++) {
            dDots[i] = new PinImageView(context);
            dDots[i].setImageResource(R.drawable.pin_dot);
            LayoutParams params = new LayoutParams(dSize, dSize);
            params.setMargins(dSize / 2, dSize, dSize / 2, dSize);
            addView(dDots[i], params);
        }
    }

    public void sendKey(PinButtons key) {
        if (key == PinButtons.PINBUTTON_DELETE) {
            delete();
        } else if (key != PinButtons.PINBUTTON_DOT && dPin.length() < PIN_LENGTH) {
            // The dot is selected before the digit is appended, so the index equals the count so
            // far: the first digit lights dot 0.
            dDots[dPin.length()].setSelected(true);
            dPin.append(key.ordinal());
            if (dPin.length() == PIN_LENGTH) {
                checkPin();
            }
        }
    }

    private void delete() {
        if (dPin.length() > 0) {
            // After the removal, the length equals the index of the dot that the removed digit had
            // lit.
            dPin.deleteCharAt(dPin.length() - 1);
            dDots[dPin.length()].setSelected(false);
        }
    }

    public void clearPin() {
        dPin.setLength(0);
        for (PinImageView dDot : dDots) {
            dDot.setSelected(false);
        }
    }

    private void checkPin() {
        String dSavedPin = SharedPref.getSharedPrefData(getContext(), SharedPref.dPinLock);
        if (dSavedPin.equals("0")) {
            setupPin(dPin.toString());
        } else if (dSavedPin.equals(dPin.toString())) {
            dListener.onPinCorrect();
        } else {
            for (PinImageView dDot : dDots) {
                dDot.animateError();
            }
            // A wrong pin leaves no digits behind, so the next attempt starts again at dot 0.
            clearPin();
            dListener.onPinWrong();
        }
    }

    private void setupPin(final String pin) {
        View v = inflate(getContext(), R.layout.dialog_security_que, null);
        final Spinner dSpQue = v.findViewById(R.id.spQue);
        final EditText dEdtAns = v.findViewById(R.id.edtAns);
        dSpQue.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, DataBinder.fetchQue()));
        // The positive button gets a null handler here and its own listener after show, so tapping
        // Save with an empty answer leaves the dialog open instead of dismissing it.
        final AlertDialog dDialog = new AlertDialog.Builder(getContext()).setTitle("Security question").setView(v)
                .setCancelable(false).setPositiveButton("Save", null).show();
        dDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String dAns = dEdtAns.getText().toString();
                if (dAns.isEmpty()) {
                    return;
                }
                // The pin, question and answer are saved only once a nonempty answer is given, and
                // success is reported after the dialog closes.
                SharedPref.setSharedPrefData(getContext(), SharedPref.dPinLock, pin);
                SharedPref.setSharedPrefData(getContext(), SharedPref.dSecurityQue, (String) dSpQue.getSelectedItem());
                SharedPref.setSharedPrefData(getContext(), SharedPref.dSecurityAns, dAns);
                dDialog.dismiss();
                dListener.onPinCorrect();
            }
        });
    }
}
