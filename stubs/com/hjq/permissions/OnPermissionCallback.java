/*
 * Stand-in for XXPermissions (com.hjq.permissions), which no registry here serves. Written from its callers:
 * the result of a permission request, split into granted and denied.
 */
package com.hjq.permissions;

import com.hjq.permissions.permission.base.IPermission;
import java.util.List;

public interface OnPermissionCallback {
    void onResult(List<IPermission> grantedList, List<IPermission> deniedList);
}
