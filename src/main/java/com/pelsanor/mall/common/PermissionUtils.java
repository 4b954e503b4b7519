/*
 * A request code doubles as an index into PERMISSIONS. If the permission is already held, the
 * action runs at once. Otherwise the action is parked in one static slot and the system dialog is
 * shown; requestPermissionsResult takes it out and runs it only on a grant. Only one request can
 * wait at a time, and a second request before the result replaces the first one's action.
 */
package com.pelsanor.mall.common;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Asks for a runtime permission and runs the caller's action once it is granted. The activity
 * that asked forwards its onRequestPermissionsResult here.
 */
public class PermissionUtils {
    /** Request code 0: the device's storage. */
    public static final int CODE_STORAGE = 0;
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static PermissionGrant pendingGrant;

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    public static void requestPermission(Activity activity, int requestCode, PermissionGrant grant) {
        // Only codes below PERMISSIONS' length are accepted. CODE_STORAGE 0 picks
        // WRITE_EXTERNAL_STORAGE.
        String permission = PERMISSIONS[requestCode];
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            grant.onPermissionGranted(requestCode);
            return;
        }
        pendingGrant = grant;
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // The slot is cleared before anything else, so a denial or a repeated result can never run
        // an old action later.
        PermissionGrant grant = pendingGrant;
        pendingGrant = null;
        // Only one permission is ever asked for, so only the first result is checked. An empty
        // result array (a cancelled dialog) runs nothing.
        if (grant != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            grant.onPermissionGranted(requestCode);
        }
    }
}
