/*
 * Fetches the Android upgrade record from MineRepository inside the activity's lifecycle scope,
 * and shows a confirm dialog when its status is 1 and its version compares greater than the
 * installed versionName. Versions are split on dots into leading-digit integers and compared
 * segment by segment, with missing segments read as 0. Confirming opens the download URL through
 * an intent, and a forced upgrade (isForce == 1) makes the dialog non-cancelable and keeps it open
 * after confirm. The "already latest" and fetch-failure toasts appear only when the caller passes
 * showLatestToast.
 */
package com.telrotro.app.utils

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import apkmanager.stringen.v1.StringLookup
import com.telrotro.app.R
import com.telrotro.shybase.model.AppUpgradeItem
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.view.CommonDialogShowUtils
import kotlinx.coroutines.launch

/**
 * Auto check app upgrade info and prompt with built-in confirm dialog.
 */
object AppUpgradeChecker {

    /**
     * Yields an empty string when the package lookup fails or versionName is null, which
     * toVersionParts then reads as [0].
     */
    private fun currentVersionName(activity: FragmentActivity): String {
        return try {
            activity.packageManager.getPackageInfo(activity.packageName, 0).versionName.orEmpty()
        } catch (_: PackageManager.NameNotFoundException) {
            ""
        }
    }

    // Leading digits of each segment; falls back to [0] when nothing parses
    private fun toVersionParts(version: String): List<Int> {
        // Example: "1.10b.x" splits into "1", "10b" and "x", giving [1, 10] because "x" has no
        // leading digits; "" gives [0].
        return version.split('.').mapNotNull { part ->
            part.takeWhile { it.isDigit() }.toIntOrNull()
        }.ifEmpty { listOf(0) }
    }

    /**
     * Trace: remote "1.2.1" against current "1.2" compares [1, 2, 1] with [1, 2]; at index 2 the
     * current side pads to 0, so the result is true. "1.2" against "1.2.0" ends the loop with no
     * difference and returns false.
     */
    private fun isRemoteVersionNewer(activity: FragmentActivity, remoteVersion: String): Boolean {
        val remote = toVersionParts(remoteVersion)
        val current = toVersionParts(currentVersionName(activity))
        val maxSize = maxOf(remote.size, current.size)
        for (i in 0 until maxSize) {
            val r = remote.getOrElse(i) { 0 }
            val c = current.getOrElse(i) { 0 }
            // The first differing segment decides, so "2.0" beats "1.9.9".
            if (r != c) return r > c
        }
        return false
    }

    private fun openDownloadUrl(activity: FragmentActivity, downloadUrl: String) {
        // A failure while building or starting the intent, such as no activity able to handle it,
        // becomes a toast instead of propagating.
        runCatching {
            val browserIntent = Intent(StringLookup._se_v1("").intern(), Uri.parse(downloadUrl)).apply {
                addCategory(StringLookup._se_v1("").intern())
            }
            activity.startActivity(browserIntent)
        }.onFailure {
            showToast(activity.getString(R.string.app_update_open_browser_failed))
        }
    }

    private fun showUpgradeDialog(activity: FragmentActivity, upgrade: AppUpgradeItem) {
        // Only the exact value 1 counts as forced; any other value leaves the dialog dismissible.
        val forceUpgrade = upgrade.isForce == 1
        // A blank version or blank description falls back to default text, so the formatted
        // content always has both arguments.
        val content = activity.getString(
            R.string.app_update_dialog_content,
            upgrade.appVersion.ifBlank { StringLookup._se_v1("").intern() },
            upgrade.updateDesc.ifBlank { activity.getString(R.string.new_version_available) }
        )
        CommonDialogShowUtils.showConfirmDialog(
            activity,
            activity.getString(R.string.new_version_available),
            content,
            clickSureListener = {
                if (upgrade.downloadUrl.isBlank()) {
                    showToast(activity.getString(R.string.app_update_download_url_empty))
                    // Leaves only the listener, without opening anything.
                    return@showConfirmDialog
                }
                openDownloadUrl(activity, upgrade.downloadUrl)
            },
            cancelable = !forceUpgrade,
            dismissOnConfirm = !forceUpgrade
        )
    }

    fun check(activity: FragmentActivity, showLatestToast: Boolean) {
        activity.lifecycleScope.launch {
            // Repository exceptions are captured so the coroutine does not crash. A successful
            // call with a null android record falls through to the latest-version branch.
            val result = runCatching { MineRepository.getAppUpgrade().android }
            val upgrade = result.getOrNull()
            result.onSuccess {
                // The null-safe status check smart-casts upgrade to non-null for the version
                // comparison and the dialog call.
                val shouldUpgrade = upgrade?.status == 1 &&
                    isRemoteVersionNewer(activity, upgrade.appVersion)
                if (shouldUpgrade) {
                    showUpgradeDialog(activity, upgrade)
                } else if (showLatestToast) {
                    showToast(activity.getString(R.string.app_update_latest))
                }
            }
            result.onFailure {
                if (showLatestToast) {
                    showToast(activity.getString(R.string.app_update_fetch_failed))
                }
            }
        }
    }
}
