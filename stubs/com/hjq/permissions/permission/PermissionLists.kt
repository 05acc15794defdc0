/*
 * Stand-in for XXPermissions' PermissionLists (not served): the permissions the app asks for, each checked with
 * ContextCompat; the overlay permission with Settings.canDrawOverlays, notifications below Android 13 with
 * NotificationManagerCompat.
 */
package com.hjq.permissions.permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.hjq.permissions.permission.base.IPermission

object PermissionLists {

    private class Runtime(private val name: String, private val fromSdk: Int = 1) : IPermission {
        override fun getPermissionName() = name
        override fun isGrantedPermission(context: Context) = Build.VERSION.SDK_INT < fromSdk ||
            ContextCompat.checkSelfPermission(context, name) == PackageManager.PERMISSION_GRANTED
    }

    private object Overlay : IPermission {
        override fun getPermissionName() = Manifest.permission.SYSTEM_ALERT_WINDOW
        override fun isGrantedPermission(context: Context) = Settings.canDrawOverlays(context)
    }

    private object Notifications : IPermission {
        override fun getPermissionName() = Manifest.permission.POST_NOTIFICATIONS
        override fun isGrantedPermission(context: Context) = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(context, getPermissionName()) == PackageManager.PERMISSION_GRANTED
        } else {
            NotificationManagerCompat.from(context).areNotificationsEnabled()
        }
    }

    @JvmStatic fun getCameraPermission(): IPermission = Runtime(Manifest.permission.CAMERA)
    @JvmStatic fun getRecordAudioPermission(): IPermission = Runtime(Manifest.permission.RECORD_AUDIO)
    @JvmStatic fun getBluetoothConnectPermission(): IPermission =
        Runtime(Manifest.permission.BLUETOOTH_CONNECT, Build.VERSION_CODES.S)
    /**
     * This is checked as a runtime permission on every Android version here; XXPermissions adapts
     * it on versions below Android 13 by checking READ_EXTERNAL_STORAGE instead.
     */
    @JvmStatic fun getReadMediaImagesPermission(): IPermission = Runtime(Manifest.permission.READ_MEDIA_IMAGES)
    @JvmStatic fun getReadMediaVideoPermission(): IPermission = Runtime(Manifest.permission.READ_MEDIA_VIDEO)
    @JvmStatic fun getReadExternalStoragePermission(): IPermission = Runtime(Manifest.permission.READ_EXTERNAL_STORAGE)
    @JvmStatic fun getWriteExternalStoragePermission(): IPermission = Runtime(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    @JvmStatic fun getSystemAlertWindowPermission(): IPermission = Overlay
    @JvmStatic fun getPostNotificationsPermission(): IPermission = Notifications
}
