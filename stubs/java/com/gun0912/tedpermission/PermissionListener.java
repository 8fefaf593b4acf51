/*
 * Stand-in for com.gun0912.tedpermission.PermissionListener (1.x API); not the real library.
 */
package com.gun0912.tedpermission;

import java.util.ArrayList;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
