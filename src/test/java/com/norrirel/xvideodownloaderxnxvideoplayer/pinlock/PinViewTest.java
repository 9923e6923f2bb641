/*
 * Robolectric tests that drive PinView in authenticate mode by clicking its key views. A listener
 * counts correct and wrong PINs. The expected PIN is stored under "PinLock" in SharedPref. When no
 * PIN is set, the first one entered opens a setup dialog that also stores a security question and
 * answer.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.pinlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.norrirel.xvideodownloaderxnxvideoplayer.R;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.DataBinder;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.SharedPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PinViewTest {

    /**
     * Key views indexed by the digit they enter.
     */
    private static final int[] KEYS = {R.id.rel0, R.id.rel1, R.id.rel2, R.id.rel3, R.id.rel4,
            R.id.rel5, R.id.rel6, R.id.rel7, R.id.rel8, R.id.rel9};

    private AppCompatActivity activity;
    private PinView pinView;
    /**
     * Counts how often each listener callback fires.
     */
    private int correct, wrong;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        pinView = new PinView(activity, null);
        activity.setContentView(pinView);
        pinView.setModeAuthenticate(new PinEntryAuthenticationListener() {
            @Override
            public void onPinCorrect() {
                correct++;
            }

            @Override
            public void onPinWrong() {
                wrong++;
            }
        });
    }

    /** Clicks the keys: a digit, or 'x' for the delete key. */
    private void type(String keys) {
        for (char c : keys.toCharArray()) {
            // For example, '7' - '0' gives 7, which is the index into KEYS.
            activity.findViewById(c == 'x' ? R.id.relDelete : KEYS[c - '0']).performClick();
        }
    }

    /**
     * Dot i is selected once at least i + 1 digits have been entered.
     */
    private boolean dotOn(int i) {
        return pinView.dPinEntryView.getChildAt(i).isSelected();
    }

    @Test
    public void wrongPinIsRefusedAndClearedThenRightPinOpens() {
        SharedPref.setSharedPrefData(activity, "PinLock", "1234");
        // A wrong four-digit entry counts once as wrong and clears the dots, so the next entry
        // starts fresh.
        type("1235");
        assertEquals(1, wrong);
        assertEquals(0, correct);
        assertFalse(dotOn(0));
        type("1234");
        assertEquals(1, correct);
        assertEquals(1, wrong);
    }

    @Test
    public void deleteKeyRemovesTheLastDigit() {
        SharedPref.setSharedPrefData(activity, "PinLock", "1234");
        // A delete on an empty entry does nothing. The 1 and 2 that follow, then a delete, leave
        // "1", so only the first dot is lit. Adding 234 then makes 1234, which counts as correct.
        type("x12x");
        assertTrue(dotOn(0));
        assertFalse(dotOn(1));
        type("234");
        assertEquals(1, correct);
        assertEquals(0, wrong);
    }

    @Test
    public void firstPinIsSetUpOnceWithTheSecurityAnswer() {
        // No PIN is stored yet, so four digits open the setup dialog.
        type("4321");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.spQue)).setSelection(2);
        // Without an answer the dialog stays open and the PIN is not stored.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        assertEquals("0", SharedPref.getSharedPrefData(activity, "PinLock"));

        ((EditText) dialog.findViewById(R.id.edtAns)).setText("Rex");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, correct);
        assertEquals("4321", SharedPref.getSharedPrefData(activity, "PinLock"));
        // The stored question is the spinner's third entry from DataBinder.fetchQue.
        assertEquals(DataBinder.fetchQue().get(2), SharedPref.getSharedPrefData(activity, "SecurityQue"));
        assertEquals("Rex", SharedPref.getSharedPrefData(activity, "SecurityAns"));

        // Once a PIN is set, a different entry counts as wrong and opens no second setup dialog.
        pinView.clearPin();
        type("1111");
        assertEquals(1, wrong);
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
