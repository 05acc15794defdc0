/*
 * The given permissions are checked first. If any is missing, a headless RequestFragment is added
 * to the activity and the request goes through it. The listener is called only when every
 * permission comes back granted, and a denial calls nothing.
 */
package io.openim.android.ouicore.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** 运行时权限：全部已授予时直接执行，否则先向用户申请，授予后再执行。 */
class HasPermissions(private val context: Context, private vararg val permissions: String) {

    /**
     * This is a fun interface, so a lambda can be passed as the listener.
     */
    fun interface OnGrantedListener {
        fun onGranted()
    }

    fun isAllGranted(): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    fun safeGo(listener: OnGrantedListener) {
        if (isAllGranted()) {
            listener.onGranted()
            return
        }
        // A context that is not a FragmentActivity returns silently, and the listener is never
        // called.
        val activity = context as? FragmentActivity ?: return
        val request = RequestFragment().apply { onResult = { granted -> if (granted) listener.onGranted() } }
        // commitNow attaches the fragment synchronously, so requestPermissions can be called on it
        // on the next line. Allowing state loss lets the commit run even after state has been
        // saved.
        activity.supportFragmentManager.beginTransaction().add(request, null).commitNowAllowingStateLoss()
        @Suppress("DEPRECATION")
        request.requestPermissions(arrayOf(*permissions), REQUEST_CODE)
    }

    /** 无界面的 Fragment，只用来接收申请结果。 */
    class RequestFragment : Fragment() {
        var onResult: ((Boolean) -> Unit)? = null

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            // An empty result array, as when the request is interrupted, counts as denied.
            val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            // The fragment removes itself before invoking the callback, so it is gone whatever the
            // callback does.
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            onResult?.invoke(granted)
        }
    }

    companion object {
        private const val REQUEST_CODE = 0x5150

        /** 读取相册图片与视频。 */
        fun forMediaAlbum(context: Context): HasPermissions =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From Android 13 (TIRAMISU), reading images and reading videos are separate
                // permissions. Older versions use the single external-storage read permission.
                HasPermissions(context, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
            } else {
                HasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE)
            }
    }
}
