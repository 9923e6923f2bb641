// Small replacement for the BitPermission library (com.ornach.bitpermission, not served):
// BitPermission.with(activity).setPermissionListener(l).setPermissions(...).build().request().
// request() reports onPermissionGranted() at once when every permission is already held; otherwise it asks for
// the missing ones through a headless androidx fragment added to the activity (the app asks from FragmentActivities),
// which receives onRequestPermissionsResult and reports granted / denied.
package com.ornach.bitpermission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class BitPermission {
    private static final int REQUEST_CODE = 0x4b1;
    private static final String TAG = "bitpermission";
    private static int nextTag;

    private final Activity activity;
    private final PermissionListener listener;
    private final String[] permissions;

    private BitPermission(Builder b) {
        activity = b.activity;
        listener = b.listener;
        permissions = b.permissions.toArray(new String[0]);
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private PermissionListener listener;
        private final Set<String> permissions = new LinkedHashSet<>();

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setPermissionListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions.addAll(Arrays.asList(permissions));
            return this;
        }

        public Builder setPermissions(List<String> permissions) {
            this.permissions.addAll(permissions);
            return this;
        }

        public BitPermission build() {
            return new BitPermission(this);
        }
    }

    public void request() {
        ArrayList<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        if (missing.isEmpty()) {
            if (listener != null) listener.onPermissionGranted();
            return;
        }
        String[] ask = missing.toArray(new String[0]);
        String tag = TAG + (nextTag++);
        SupportRequestFragment f = new SupportRequestFragment();
        f.setup(ask, listener);
        androidx.fragment.app.FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        try {
            fm.beginTransaction().add(f, tag).commitNowAllowingStateLoss();
        } catch (IllegalStateException busy) { // asked from inside a running transaction
            fm.beginTransaction().add(f, tag).commitAllowingStateLoss();
        }
    }

    static void report(PermissionListener listener, String[] asked, int[] results) {
        if (listener == null) return;
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < asked.length; i++) {
            if (results == null || i >= results.length || results[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(asked[i]);
            }
        }
        if (denied.isEmpty()) listener.onPermissionGranted();
        else listener.onPermissionDenied(denied);
    }

    /** Headless androidx fragment that asks once and removes itself. */
    public static class SupportRequestFragment extends androidx.fragment.app.Fragment {
        private String[] asked;
        private PermissionListener listener;

        void setup(String[] asked, PermissionListener listener) {
            this.asked = asked;
            this.listener = listener;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (asked == null) { // re-created by the system without a request: nothing to do
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            if (savedInstanceState == null) requestPermissions(asked, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) return;
            if (isAdded()) getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            report(listener, asked, grantResults);
        }
    }
}
