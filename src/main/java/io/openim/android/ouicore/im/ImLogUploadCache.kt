/*
 * Remembers an uploaded link for each log file in private SharedPreferences. The key is built from
 * the file's path, length and modification time, so once the file grows or is rewritten, its old
 * link no longer matches. Saving ignores missing files and empty links, and reading treats an
 * empty stored value as absent.
 */
package io.openim.android.ouicore.im

import android.content.Context
import android.content.SharedPreferences

import apkmanager.stringen.v1.StringLookup

import io.openim.android.ouicore.base.BaseApp

import java.io.File

object ImLogUploadCache {

    private const val PREF_NAME = "im_log_upload_cache"

    /**
     * Example: a 2048-byte file yields its absolute path, separator, 2048, separator, modification
     * millis.
     */
    private fun buildKey(file: File): String {
        val separator = StringLookup._se_v1("").intern()
        return "${file.absolutePath}$separator${file.length()}$separator${file.lastModified()}"
    }

    private fun prefs(): SharedPreferences? =
        BaseApp.inst().getSharedPreferences(StringLookup._se_v1("").intern(), Context.MODE_PRIVATE)

    fun getCachedLink(file: File?): String? {
        if (file == null || !file.isFile) return null
        val cached = prefs()?.getString(buildKey(file), null)
        return cached?.takeIf { it.isNotEmpty() }
    }

    fun hasCachedLink(file: File?): Boolean = getCachedLink(file) != null

    fun saveLink(file: File?, link: String?) {
        if (file == null || !file.isFile || link.isNullOrEmpty()) return
        prefs()?.edit()?.putString(buildKey(file), link)?.apply()
    }
}
