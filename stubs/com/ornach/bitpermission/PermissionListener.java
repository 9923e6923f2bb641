// Small replacement for the BitPermission library (com.ornach.bitpermission, not served): result of a request.
package com.ornach.bitpermission;

import java.util.ArrayList;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
