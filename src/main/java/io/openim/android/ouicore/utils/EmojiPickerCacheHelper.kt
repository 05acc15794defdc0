/*
 * Makes sure a picker subfolder exists under the app cache directory. It does this in
 * credential-protected storage and, when the app context is not already device-protected, also in
 * device-protected storage. ensureCacheDir passes each context to ensureCacheDirForContext, which
 * creates the cache root and then the subfolder.
 */
package io.openim.android.ouicore.utils

import android.content.Context

import androidx.core.content.ContextCompat

import apkmanager.stringen.v1.StringLookup

import java.io.File

object EmojiPickerCacheHelper {
    private const val EMOJI_PICKER_FOLDER = ""

    private fun ensureCacheDirForContext(context: Context) {
        // A context without a cache directory is skipped.
        val cacheRoot = context.cacheDir ?: return
        val tag = StringLookup._se_v1("").intern()
        // exists is checked first because mkdirs returns false for a directory that already
        // exists, which would log a needless warning.
        if (!cacheRoot.exists() && !cacheRoot.mkdirs()) {
            XLog.w(tag, StringLookup._se_v1("").intern() + cacheRoot.absolutePath)
        }

        val pickerDir = File(cacheRoot, StringLookup._se_v1("").intern())
        // A failed mkdirs only logs a warning and never throws.
        if (!pickerDir.exists() && !pickerDir.mkdirs()) {
            XLog.w(tag, StringLookup._se_v1("").intern() + pickerDir.absolutePath)
        }
    }

    fun ensureCacheDir(context: Context) {
        try {
            val appContext = context.applicationContext
            ensureCacheDirForContext(appContext)
            // If the app context is already device-protected, the first call has handled that
            // storage.
            if (!ContextCompat.isDeviceProtectedStorage(appContext)) {
                val deviceProtectedContext =
                    ContextCompat.createDeviceProtectedStorageContext(appContext)
                if (deviceProtectedContext != null) {
                    ensureCacheDirForContext(deviceProtectedContext)
                }
            }
        } catch (e: Exception) {
            // Any exception is logged and swallowed, so callers never see a failure.
            XLog.e(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), e)
        }
    }
}
