/*
 * Checks runtime permissions against the application context and reports whether any requested one
 * is still denied.
 */
package com.ixvavia.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionCheckUtils {
    private final Context context;

    public PermissionCheckUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 有任一权限未授予时返回true
     */
    public boolean lacksPermissions(String... permissions) {
        // Stops at the first denied permission; with no arguments the loop is skipped and false is
        // returned.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                return true;
            }
        }
        return false;
    }
}
