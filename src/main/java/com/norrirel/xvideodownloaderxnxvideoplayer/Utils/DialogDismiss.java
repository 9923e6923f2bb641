/*
 * Dismisses a dialog only when it is non-null and currently showing, and otherwise does nothing.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Utils;

import android.app.Dialog;

public class DialogDismiss {

    public static void dismissWithCheck(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
