/*
 * Stand-in for XXPermissions (com.hjq.permissions), which no registry here serves. Written from its callers:
 * a request checks each permission with the platform and reports what is granted and denied. It shows no system
 * dialog: a permission not yet granted is reported denied.
 */
package com.hjq.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import androidx.core.content.ContextCompat;
import com.hjq.permissions.permission.base.IPermission;
import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {
    private final Context context;
    private final List<IPermission> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(IPermission permission) {
        permissions.add(permission);
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<IPermission> granted = new ArrayList<>();
        List<IPermission> denied = new ArrayList<>();
        for (IPermission p : permissions) {
            boolean ok = ContextCompat.checkSelfPermission(context, p.getPermissionName()) == PackageManager.PERMISSION_GRANTED;
            (ok ? granted : denied).add(p);
        }
        if (callback != null) callback.onResult(granted, denied);
    }
}
