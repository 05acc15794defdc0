/*
 * Stand-in for XXPermissions (com.hjq.permissions), which no registry here serves. Written from its callers:
 * the permissions the app asks for, by their Android names.
 */
package com.hjq.permissions.permission;

import android.Manifest;
import com.hjq.permissions.permission.base.IPermission;

public final class PermissionLists {
    private PermissionLists() {
    }

    private static IPermission of(String name) {
        return () -> name;
    }

    public static IPermission getWriteExternalStoragePermission() {
        return of(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
