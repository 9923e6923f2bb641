// Small replacement for the Toasty library (es.dmoral.toasty, not served): an error toast (a plain Toast).
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public final class Toasty {
    private Toasty() {
    }

    /** Returns the toast; the caller shows it. */
    public static Toast error(Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }
}
