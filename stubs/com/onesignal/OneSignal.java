// Stand-in for the OneSignal push SDK (com.onesignal): push is not rebuilt; init does nothing.
package com.onesignal;

import android.content.Context;

public final class OneSignal {

    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    public static final class Builder {
        private Builder() {
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        public void init() {
        }
    }

    private OneSignal() {
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }
}
