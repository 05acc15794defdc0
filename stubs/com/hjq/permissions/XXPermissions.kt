/*
 * Stand-in for XXPermissions (com.hjq:xxpermissions is not served): checks permissions, asks the system for the
 * runtime ones that are not granted yet through a headless fragment, and opens the system settings page of the app
 * (or the overlay page) for the ones denied.
 */
package com.hjq.permissions

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.hjq.permissions.permission.PermissionLists
import com.hjq.permissions.permission.base.IPermission

class XXPermissions private constructor(private val activity: FragmentActivity) {
    private val requested = mutableListOf<IPermission>()

    fun permission(permission: IPermission): XXPermissions = apply { requested.add(permission) }

    fun permissions(permissions: List<IPermission>): XXPermissions = apply { requested.addAll(permissions) }

    fun request(callback: OnPermissionCallback) {
        // The overlay permission is never requested here; unless it is already granted it comes
        // back in deniedList, while XXPermissions opens the system overlay settings page for it
        // during the request.
        val pending = requested.filter { !it.isGrantedPermission(activity) && it != PermissionLists.getSystemAlertWindowPermission() }
        if (pending.isEmpty()) {
            report(callback)
            return
        }
        val fragment = RequestFragment()
        fragment.onDone = { report(callback) }
        fragment.names = pending.map { it.getPermissionName() }.toTypedArray()
        activity.supportFragmentManager.beginTransaction().add(fragment, null).commitAllowingStateLoss()
    }

    private fun report(callback: OnPermissionCallback) {
        val (granted, denied) = requested.partition { it.isGrantedPermission(activity) }
        callback.onResult(granted.toMutableList(), denied.toMutableList())
    }

    /** Asks the system once, then reports and removes itself. */
    class RequestFragment : Fragment() {
        var names: Array<String> = emptyArray()
        var onDone: (() -> Unit)? = null

        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            super.onCreate(savedInstanceState)
            @Suppress("DEPRECATION")
            requestPermissions(names, 1)
        }

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            onDone?.invoke()
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }

    companion object {
        @JvmStatic
        fun with(activity: FragmentActivity): XXPermissions = XXPermissions(activity)

        @JvmStatic
        fun isGrantedPermissions(context: Context, permissions: List<IPermission>): Boolean =
            permissions.all { it.isGrantedPermission(context) }

        @JvmStatic
        fun startPermissionActivity(context: Context, permissions: List<IPermission>) {
            val uri = Uri.fromParts("package", context.packageName, null)
            val action = if (permissions.any { it == PermissionLists.getSystemAlertWindowPermission() }) {
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION
            } else {
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            }
            context.startActivity(Intent(action, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
