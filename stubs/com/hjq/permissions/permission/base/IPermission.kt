/*
 * Stand-in for XXPermissions' IPermission (com.hjq:xxpermissions is not served): one Android permission, by its
 * manifest name, and how to tell whether it is granted.
 */
package com.hjq.permissions.permission.base

import android.content.Context

interface IPermission {
    fun getPermissionName(): String

    fun isGrantedPermission(context: Context): Boolean
}
