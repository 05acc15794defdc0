/*
 * Builds a multi-line diagnostic text block: user id, OS release and SDK level, device name, app
 * version, package, storage space and files directory, then DiagnosticFileLogger's status lines.
 * build is the only public method; it calls the private helpers in a fixed order and appends one
 * line for each. Each helper absorbs its own missing values or exceptions, so build always writes
 * every line.
 */
package com.telrotro.app.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.StatFs

import apkmanager.stringen.v1.StringLookup

import com.telrotro.app.R
import com.telrotro.shybase.cache.UserCache

import io.openim.android.ouicore.im.DiagnosticFileLogger
import io.openim.android.ouicore.im.ImLogExporter

import java.util.Locale

object ImLogDeviceInfo {

    /**
     * Prefers manufacturer over brand and capitalises its first letter, then adds the model unless
     * it repeats the brand; e.g. manufacturer "samsung" with model "SM-G991B" gives "Samsung
     * SM-G991B". Blank Build fields count as absent.
     */
    private fun deviceBrandSummary(): String {
        val manufacturer = Build.MANUFACTURER?.trim()?.takeIf { it.isNotEmpty() }
        val brand = Build.BRAND?.trim()?.takeIf { it.isNotEmpty() }
        val model = Build.MODEL?.trim()?.takeIf { it.isNotEmpty() }
        val brandPart = when {
            !manufacturer.isNullOrBlank() -> titleCaseWords(manufacturer)
            !brand.isNullOrBlank() -> titleCaseWords(brand)
            else -> ""
        }
        val modelPart = model.orEmpty()
        val sb = StringBuilder()
        if (brandPart.isNotBlank()) {
            sb.append(brandPart)
        }
        if (modelPart.isNotBlank()) {
            // Skip the model when it only repeats the brand or already starts with it
            val modelDuplicatesBrandPrefix =
                modelPart.lowercase(Locale.getDefault()) == brandPart.lowercase(Locale.getDefault()) ||
                    modelPart.startsWith(brandPart + StringLookup._se_v1("").intern(), ignoreCase = true)
            if (!modelDuplicatesBrandPrefix) {
                if (sb.isNotEmpty()) {
                    sb.append(' ')
                }
                sb.append(modelPart)
            }
        }
        // When both parts are empty, the result is a looked-up placeholder rather than an empty
        // string.
        return sb.toString().trim().ifEmpty { StringLookup._se_v1("").intern() }
    }

    /**
     * Only the first character changes, and only when it is lowercase: "xiaomi mi" becomes "Xiaomi
     * mi".
     */
    private fun titleCaseWords(text: String): String {
        if (text.isEmpty()) {
            return text
        }
        return text.replaceFirstChar { ch ->
            if (ch.isLowerCase()) {
                ch.titlecase(Locale.getDefault())
            } else {
                ch.toString()
            }
        }
    }

    /**
     * The version code comes from longVersionCode on API 28 and later and from the deprecated int
     * field before that. A missing package or a blank version name yields the same looked-up
     * fallback.
     */
    private fun readAppVersionLine(context: Context): String {
        val fallback = StringLookup._se_v1("").intern()
        return try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            val versionName = packageInfo.versionName?.trim().orEmpty().ifEmpty { fallback }
            val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode.toString()
            } else {
                @Suppress("DEPRECATION")
                packageInfo.versionCode.toString()
            }
            context.getString(R.string.permission_app_version_value, versionName, versionCode)
        } catch (e: PackageManager.NameNotFoundException) {
            fallback
        }
    }

    /**
     * Reports available and total bytes for the filesystem that holds filesDir, formatted by
     * ImLogExporter. Any exception gives an empty value, and the line's label is still written.
     */
    private fun readStorageLine(context: Context): String {
        return try {
            val stat = StatFs(context.filesDir.absolutePath)
            context.getString(
                R.string.permission_storage_value,
                ImLogExporter.formatSize(stat.availableBytes),
                ImLogExporter.formatSize(stat.totalBytes),
            )
        } catch (e: Exception) {
            ""
        }
    }

    fun build(context: Context): String {
        return buildString {
            // A missing user or blank uid is replaced by a looked-up placeholder.
            val uid = UserCache.instance.user?.uid.orEmpty().ifBlank { StringLookup._se_v1("").intern() }
            appendLine("${StringLookup._se_v1("").intern()}$uid")
            val sys = Build.VERSION.RELEASE ?: ""
            appendLine(
                "${StringLookup._se_v1("").intern()}$sys${StringLookup._se_v1("").intern()}" +
                    "${Build.VERSION.SDK_INT}${StringLookup._se_v1("").intern()}"
            )
            appendLine("${StringLookup._se_v1("").intern()}${deviceBrandSummary()}")
            appendLine("${StringLookup._se_v1("").intern()}${readAppVersionLine(context)}")
            appendLine("${StringLookup._se_v1("").intern()}${context.packageName}")
            appendLine("${StringLookup._se_v1("").intern()}${readStorageLine(context)}")
            appendLine("${StringLookup._se_v1("").intern()}${context.filesDir.absolutePath}")
            // Uses append rather than appendLine, so no newline is added after the status lines
            // here.
            append(DiagnosticFileLogger.exportStatusLines())
        }
    }
}
