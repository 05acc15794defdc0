/*
 * Stand-in for XXPermissions (com.hjq.permissions), which no registry here serves. Written from its callers:
 * one Android runtime permission by name.
 */
package com.hjq.permissions.permission.base;

public interface IPermission {
    String getPermissionName();
}
