// Stand-in for TedPermission's TedPermissionResult (com.gun0912.tedpermission.TedPermissionResult).
package com.gun0912.tedpermission;

public class TedPermissionResult {

    private final boolean mGranted;

    public TedPermissionResult(boolean granted) {
        mGranted = granted;
    }

    public boolean isGranted() {
        return mGranted;
    }
}
