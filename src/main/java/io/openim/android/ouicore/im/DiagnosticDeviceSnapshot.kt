/*
 * Assembles a multi-line text block with the signed-in user, OS release and SDK level, device
 * maker and model, app version, package name, free and total storage of the app's files directory,
 * and that directory's path, then appends DiagnosticFileLogger's status lines. Each helper catches
 * its own failure and returns fallback text, so buildLines still yields a full block.
 * DiagnosticFileLogger folds this block into one snapshot record per log directory per day.
 */
package io.openim.android.ouicore.im

import android.content.pm.PackageManager
import android.os.Build
import android.os.StatFs

import apkmanager.stringen.v1.H7f96fc5e

import io.openim.android.ouicore.base.BaseApp

/**
 * Builds device/app snapshot text for diagnostic logs.
 */
object DiagnosticDeviceSnapshot {
    /**
     * Trims maker and model, drops blank ones and merges them when exactly equal, so maker "Pixel"
     * with model "Pixel" appears once; if both are blank, ifBlank substitutes fixed fallback text.
     */
    private fun deviceBrandSummary(): String {
        val vendor = Build.MANUFACTURER?.trim().orEmpty()
        val model = Build.MODEL?.trim().orEmpty()
        return listOf(vendor, model)
            .filter { it.isNotBlank() }
            .distinct()
            .joinToString(H7f96fc5e._se_v1("").intern())
            .ifBlank { H7f96fc5e._se_v1("").intern() }
    }

    /**
     * Starts from fallback text and replaces it only after the package lookup succeeds, so
     * NameNotFoundException returns the fallback. An empty versionName falls back to that same
     * text. From API 28 (P) the long version code is used; older releases use the deprecated int
     * code.
     */
    private fun readAppVersionLine(): String {
        var result = H7f96fc5e._se_v1("").intern()
        try {
            val app = BaseApp.inst()
            val packageInfo =
                app.packageManager.getPackageInfo(app.packageName, 0)
            val name = packageInfo.versionName?.trim().orEmpty()
            var versionPart = name.ifEmpty { result }
            versionPart += H7f96fc5e._se_v1("").intern() + (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode.toString()
            } else {
                @Suppress("DEPRECATION")
                packageInfo.versionCode.toString()
            }) + H7f96fc5e._se_v1("").intern()
            result = versionPart
        } catch (_: PackageManager.NameNotFoundException) {
        }
        return result
    }

    /**
     * Reports available and total bytes of the filesystem holding filesDir, each formatted by
     * ImLogExporter.formatSize; any exception, such as StatFs rejecting the path, returns fixed
     * fallback text instead.
     */
    private fun readStorageLine(): String {
        val prefix = H7f96fc5e._se_v1("").intern()
        return try {
            val base = BaseApp.inst().filesDir.absolutePath
            val fs = StatFs(base)
            val avail = ImLogExporter.formatSize(fs.availableBytes)
            val total = ImLogExporter.formatSize(fs.totalBytes)
            "$prefix$avail${H7f96fc5e._se_v1("").intern()}$total"
        } catch (_: Exception) {
            H7f96fc5e._se_v1("").intern()
        }
    }

    /**
     * A blank user ID is treated like a missing login certificate. The block ends with
     * exportStatusLines, which only reads files and does not call write, so building a snapshot
     * never triggers another snapshot.
     */
    fun buildLines(): String {
        val sb = StringBuilder()
        val app = BaseApp.inst()
        sb.appendLine("${H7f96fc5e._se_v1("").intern()}${app.loginCertificate?.userID?.ifBlank { null } ?: H7f96fc5e._se_v1("").intern()}")
        sb.appendLine("${H7f96fc5e._se_v1("").intern()}${Build.VERSION.RELEASE ?: ""}${H7f96fc5e._se_v1("").intern()}${Build.VERSION.SDK_INT}${H7f96fc5e._se_v1("").intern()}")
        sb.appendLine("${H7f96fc5e._se_v1("").intern()}${deviceBrandSummary()}")
        sb.appendLine("${H7f96fc5e._se_v1("").intern()}${readAppVersionLine()}")
        sb.appendLine("${H7f96fc5e._se_v1("").intern()}${app.packageName}")
        sb.appendLine("${H7f96fc5e._se_v1("").intern()}${readStorageLine()}")
        sb.appendLine("${H7f96fc5e._se_v1("").intern()}${app.filesDir.absolutePath}")
        sb.append(DiagnosticFileLogger.exportStatusLines())
        return sb.toString()
    }
}
