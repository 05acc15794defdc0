/*
 * Shows a device and app information screen whose rows open system settings pages related to
 * background running, notifications and battery. initView fills the fixed rows (user id, Android
 * version, device, app version) once and wires each settings row to a BackgroundPolicyNavigator
 * call. Storage space and log count are filled by coroutines in lifecycleScope that read on
 * Dispatchers.IO and set text back on the main thread. onResume repeats those two refreshes so
 * they stay current after the user comes back from another screen. Every navigator call returns a
 * Boolean, and only a false result reaches toastFail.
 */
package com.telrotro.app.ui.mine

import android.content.pm.PackageManager
import android.os.Build
import android.os.StatFs
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import apkmanager.stringen.v1.H7f96fc5e
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityPermissionManageBinding
import com.telrotro.app.utils.BackgroundPolicyNavigator
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.startPage
import com.telrotro.shybase.vm.BaseViewModel
import io.openim.android.ouicore.ex.toast
import io.openim.android.ouicore.im.ImLogExporter
import io.openim.android.ouicore.utils.XLog
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 应用权限管理：说明与系统设置入口。
 */
class AppPermissionManageActivity :
    ShyBaseActivity<BaseViewModel, ActivityPermissionManageBinding>() {

    override fun ActivityPermissionManageBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.permission_manage_title)

        // Fallback text used when the cached user has no non-blank uid and when the Android
        // release string is blank.
        val placeholder = H7f96fc5e._se_v1("").intern()
        stUserId.setRightText(
            UserCache.instance.user?.uid?.takeIf { userUniq -> userUniq.isNotBlank() } ?: placeholder
        )
        // A null or blank release turns into an empty string here and is then swapped for the
        // placeholder. For example, release "13" on API 33 shows "13", the separator text, 33 and
        // the suffix text.
        val releaseVer = Build.VERSION.RELEASE?.takeIf { release -> release.isNotBlank() }.orEmpty()
        val apiLevel = Build.VERSION.SDK_INT
        stDeviceAndroid.setRightText(
            (if (releaseVer.isNotBlank()) releaseVer else placeholder) +
                H7f96fc5e._se_v1("").intern() + apiLevel + H7f96fc5e._se_v1("").intern()
        )
        stDeviceBrand.setRightText(deviceBrandSummary())
        stAppVersion.setRightText(readAppVersionLine())
        refreshStorageDisplay()
        refreshLogSizeDisplay()

        stViewLogs.click {
            startPage(ImLogViewerActivity::class.java)
        }

        stAppInfo.click {
            // The Boolean result is logged, and false selects the failure toast that matches this
            // row.
            val okApp = BackgroundPolicyNavigator.openAppDetails(this@AppPermissionManageActivity)
            XLog.d(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern() + okApp)
            if (!okApp) toastFail(getString(R.string.permission_toast_generic_failed))
        }

        stBattery.click {
            val okBattery = BackgroundPolicyNavigator.openBatteryOptimization(this@AppPermissionManageActivity)
            XLog.d(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern() + okBattery)
            if (!okBattery) toastFail(getString(R.string.permission_toast_battery_failed))
        }

        stNotify.click {
            val okNotify = BackgroundPolicyNavigator.openAppNotificationSettings(this@AppPermissionManageActivity)
            XLog.d(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern() + okNotify)
            if (!okNotify) toastFail(getString(R.string.permission_toast_open_notify_failed))
        }

        stBackgroundData.click {
            val okBg = BackgroundPolicyNavigator.openBackgroundDataSettings(this@AppPermissionManageActivity)
            XLog.d(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern() + okBg)
            if (!okBg) {
                toastFail(getString(R.string.permission_toast_open_background_data_failed))
            }
        }

        stAutostart.click {
            val okReboot = BackgroundPolicyNavigator.openAutostartOrRelated(this@AppPermissionManageActivity)
            XLog.d(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern() + okReboot)
            if (!okReboot) toastFail(getString(R.string.permission_toast_open_autostart_failed))
        }
    }

    /**
     * Builds a "Maker Model" label from Build fields. The manufacturer is preferred over the
     * brand, and the model is left out when it repeats the maker. For example, manufacturer
     * "samsung" with model "SM-G991B" gives "Samsung SM-G991B", and manufacturer "google" with
     * model "Google" gives just "Google".
     */
    private fun deviceBrandSummary(): String {
        // Upper-cases the first character only when it is lower case.
        fun titleCaseWords(s: String): String =
            if (s.isEmpty()) s else s.replaceFirstChar { char ->
                if (char.isLowerCase()) char.titlecase(Locale.getDefault()) else char.toString()
            }

        // trim() runs before takeIf, so a whitespace-only field becomes null and falls through to
        // the next choice.
        val manufacturer = Build.MANUFACTURER?.trim().takeIf { manufacturer -> !manufacturer.isNullOrEmpty() }
        val brand = Build.BRAND?.trim().takeIf { brand -> !brand.isNullOrEmpty() }
        val model = Build.MODEL?.trim().takeIf { model -> !model.isNullOrEmpty() }
        val maker = when {
            !manufacturer.isNullOrBlank() -> titleCaseWords(manufacturer)
            !brand.isNullOrBlank() -> titleCaseWords(brand)
            else -> ""
        }
        val phoneModel = model.orEmpty()
        val sb = StringBuilder()
        if (maker.isNotBlank()) sb.append(maker)
        if (phoneModel.isNotBlank()) {
            val modelLower = phoneModel.lowercase(Locale.getDefault())
            val makerLower = maker.lowercase(Locale.getDefault())
            // The model counts as a duplicate when it equals the maker ignoring case, or when it
            // starts with the maker plus the separator text ignoring case.
            val dup = modelLower == makerLower ||
                phoneModel.startsWith(maker + H7f96fc5e._se_v1("").intern(), ignoreCase = true)
            if (!dup) {
                if (sb.isNotEmpty()) sb.append(' ')
                sb.append(phoneModel)
            }
        }
        // Fallback text is used when neither a maker nor a model is known.
        return sb.toString().trim().ifEmpty { H7f96fc5e._se_v1("").intern() }
    }

    /**
     * Formats the versionName and version code into one resource string. The placeholder replaces
     * a missing or blank versionName, and it is the whole result if the package lookup fails.
     */
    private fun readAppVersionLine(): String {
        val onEmpty = H7f96fc5e._se_v1("").intern()
        return try {
            val pkg = packageManager.getPackageInfo(packageName, 0)
            val vn = pkg.versionName?.trim().takeIf { versionName -> !versionName.isNullOrEmpty() }
                ?: onEmpty
            // From API 28 the long version code is read, and older levels use the deprecated int
            // field.
            val code = if (Build.VERSION.SDK_INT >= 28) {
                pkg.longVersionCode.toString()
            } else {
                @Suppress("DEPRECATION")
                pkg.versionCode.toString()
            }
            getString(R.string.permission_app_version_value, vn, code)
        } catch (e: PackageManager.NameNotFoundException) {
            onEmpty
        }
    }

    /**
     * Storage and log count can change while the activity is paused, so both are read again every
     * time it resumes.
     */
    override fun onResume() {
        super.onResume()
        refreshStorageDisplay()
        refreshLogSizeDisplay()
    }

    /**
     * Counts log entries off the main thread. A count of zero clears the row text instead of
     * showing 0.
     */
    private fun refreshLogSizeDisplay() {
        lifecycleScope.launch {
            val count = withContext(Dispatchers.IO) {
                ImLogExporter.listLogEntries().size
            }
            binding.stViewLogs.setRightText(
                if (count == 0) {
                    ""
                } else {
                    getString(R.string.im_log_file_count, count)
                }
            )
        }
    }

    private fun refreshStorageDisplay() {
        // The path is read on the main thread before the coroutine starts. StatFs only runs inside
        // the IO block.
        val path = filesDir.absolutePath
        lifecycleScope.launch {
            val pair = withContext(Dispatchers.IO) {
                try {
                    val stat = StatFs(path)
                    stat.availableBytes to stat.totalBytes
                } catch (e: Exception) {
                    XLog.w(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern() + e.message)
                    null
                }
            }
            binding.stStorage.setRightText(
                if (pair == null) {
                    ""
                } else {
                    // Available bytes come first and total bytes second, matching the argument
                    // order of the format string.
                    val (available, total) = pair
                    getString(
                        R.string.permission_storage_value,
                        ImLogExporter.formatSize(available),
                        ImLogExporter.formatSize(total)
                    )
                }
            )
        }
    }

    /**
     * Logs the message as a warning and then shows it through both toast helpers with the same
     * text.
     */
    private fun toastFail(msg: String) {
        XLog.w(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern() + msg)
        toast(msg, Toast.LENGTH_LONG)
        showToast(msg)
    }
}
