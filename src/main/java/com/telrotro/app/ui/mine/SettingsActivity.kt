/*
 * Builds a settings screen whose rows show the app version, the current font size level, the IM
 * log file count and the grant state of several runtime permissions, and open a page, dialog or
 * permission request when tapped. Each permission row is registered once in initView into
 * permissionRows together with its permission list. onResume re-reads the grant state of every
 * registered row and recounts log files off the main thread, so changes made in the system
 * settings appear when the user comes back. A Logout event from FlowEvent closes the screen.
 */
package com.telrotro.app.ui.mine

import android.content.pm.PackageManager
import android.os.Build
import androidx.lifecycle.lifecycleScope
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import com.hjq.permissions.permission.base.IPermission
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivitySettingsBinding
import com.telrotro.app.login.AccountSession
import com.telrotro.app.ui.login.LoginActivity
import com.telrotro.app.utils.AppUpgradeChecker
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.event.FlowBean
import com.telrotro.shybase.event.FlowType
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.startPage
import com.telrotro.shybase.view.CommonDialogShowUtils
import com.telrotro.shybase.view.SettingItemView
import com.telrotro.shybase.vm.BaseViewModel
import io.openim.android.ouicore.data.LoginManager
import io.openim.android.ouicore.event.FlowEvent
import io.openim.android.ouicore.im.ImLogExporter
import io.openim.android.ouicore.utils.FontScaleLevel
import io.openim.android.ouicore.utils.FontScalePreference
import io.openim.android.ouicore.utils.XLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingsActivity : ShyBaseActivity<BaseViewModel, ActivitySettingsBinding>() {
    /**
     * Each entry pairs a row with the permission group it reports. bindRuntimePermission appends
     * to it and refreshPermissionRows walks it. Rows that are never bound, such as a hidden call
     * row, are not in it.
     */
    private val permissionRows = mutableListOf<Pair<SettingItemView, List<IPermission>>>()

    /**
     * 相册权限：Android 13（API 33+）或 targetSdk 33+ 时使用读图/读视频两条权限；
     * 否则使用老的读、写外部存储权限。
     */
    private fun albumPermissions(): List<IPermission> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ||
            applicationInfo.targetSdkVersion >= Build.VERSION_CODES.TIRAMISU
        ) {
            listOf(
                PermissionLists.getReadMediaImagesPermission(),
                PermissionLists.getReadMediaVideoPermission(),
            )
        } else {
            // Below API 33, and only when targetSdk is also below 33, the album row falls back to
            // the pair of external storage permissions.
            listOf(
                PermissionLists.getReadExternalStoragePermission(),
                PermissionLists.getWriteExternalStoragePermission(),
            )
        }

    private fun bindPermissionStatus(row: SettingItemView, permissions: List<IPermission>) {
        // The state is computed over the whole list at once, so a two-permission group such as the
        // album row gets a single on or off label.
        row.setRightText(
            if (XXPermissions.isGrantedPermissions(this, permissions)) {
                getString(R.string.settings_permission_on)
            } else {
                getString(R.string.settings_permission_off)
            },
        )
    }

    /**
     * 单条权限挂到状态行：转成 List 后交给多条权限的 [bindRuntimePermission] 重载。
     */
    private fun bindRuntimePermission(
        row: SettingItemView,
        permission: com.hjq.permissions.permission.base.IPermission,
        grantedToastRes: Int,
        rationaleToastRes: Int,
    ) = bindRuntimePermission(row, listOf(permission), grantedToastRes, rationaleToastRes)

    /**
     * 多条权限当一组挂到一行：右侧显示「已开启/未开启」，点击申请权限；授权 toast 和拒绝时的
     * 「跳系统设置」提示都走这两条 toast（不区分具体哪条没拿）。
     */
    private fun bindRuntimePermission(
        row: SettingItemView,
        permissions: List<com.hjq.permissions.permission.base.IPermission>,
        grantedToastRes: Int,
        rationaleToastRes: Int,
    ) {
        // The row is registered before its first status bind so that every later onResume
        // refreshes it along with the others.
        permissionRows.add(row to permissions)
        bindPermissionStatus(row, permissions)
        row.click {
            XXPermissions.with(this@SettingsActivity)
                .permissions(permissions)
                .request(object : OnPermissionCallback {
                    override fun onResult(
                        grantedList: MutableList<com.hjq.permissions.permission.base.IPermission>,
                        deniedList: MutableList<com.hjq.permissions.permission.base.IPermission>,
                    ) {
                        // The result counts as granted only when deniedList is empty. If even one
                        // member of a group is refused, the whole group takes the rationale path
                        // and grantedList is ignored.
                        if (deniedList.isEmpty()) {
                            showToast(getString(grantedToastRes))
                            // 授权后刷新该行的状态文案。
                            bindPermissionStatus(row, permissions)
                        } else {
                            // 有权限被拒绝 → 延迟拉起系统权限设置页让用户手动开启。
                            showToast(getString(rationaleToastRes))
                            // The system permission page opens 800 ms later through the row's
                            // message queue, after the rationale toast has been shown. Only the
                            // denied permissions are passed to it.
                            row.postDelayed({
                                XXPermissions.startPermissionActivity(this@SettingsActivity, deniedList)
                            }, 800)
                        }
                    }
                })
        }
    }

    /**
     * The when has no else branch, so any new FontScaleLevel constant needs its own label mapping
     * here.
     */
    private fun fontScaleLabelRes(level: FontScaleLevel): Int = when (level) {
        FontScaleLevel.NORMAL -> R.string.settings_font_size_normal
        FontScaleLevel.LARGE -> R.string.settings_font_size_large
    }

    private fun refreshLogFileCount() {
        lifecycleScope.launch {
            // Log entries are listed on Dispatchers.IO, and the count is applied back on the
            // lifecycleScope dispatcher. Zero entries clear the right text. Three entries show
            // im_log_file_count formatted with 3.
            val count = withContext(Dispatchers.IO) { ImLogExporter.listLogEntries().size }
            binding.stViewLogs.setRightText(
                if (count == 0) "" else getString(R.string.im_log_file_count, count),
            )
        }
    }

    private fun refreshPermissionRows() {
        permissionRows.forEach { (row, permissions) -> bindPermissionStatus(row, permissions) }
    }

    override fun initObserve() {
        FlowEvent.observe(this, FlowBean::class.java) {
            // Only the Logout event finishes this screen; any other FlowBean event is ignored.
            if (it.event == FlowType.Logout) finish()
        }
    }

    override fun ActivitySettingsBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.app_settings_title)

        // 登出：弹二次确认，确认后由会话层统一登出并跳转登录。
        tvLogout.click {
            // The logout lambda runs only from the confirm action of the dialog, so dismissing the
            // dialog leaves the session untouched.
            CommonDialogShowUtils.showConfirmDialog(
                this@SettingsActivity,
                getString(R.string.mine_logout_title),
                getString(R.string.mine_logout_message),
                { AccountSession.logoutToLogin(this@SettingsActivity) },
            )
        }

        // 版本：右侧显示当前版本号 v + versionName。
        try {
            // The version comes from this package's own PackageInfo. If the lookup throws
            // NameNotFoundException, the error is logged and the version row stays without right
            // text.
            val versionName = packageManager.getPackageInfo(packageName, 0).versionName
            stVersion.setRightText(getString(R.string.app_version_v, versionName))
        } catch (e: PackageManager.NameNotFoundException) {
            XLog.e(e)
        }

        // 字体大小：右侧显示当前档位，点击打开档位选择。
        stFontSize.setRightText(getString(fontScaleLabelRes(FontScalePreference.currentLevel(this@SettingsActivity))))
        // The label above is read only while the view is being set up. onResume refreshes
        // permission rows and the log count but not this label.
        stFontSize.click { startPage(FontSizeActivity::class.java) }

        stApp.click {
            val loginManager = LoginManager.getInstance()
            // A null LoginManager instance is treated the same as a logged-out one, and both open
            // LoginActivity. Only a present, logged-in manager leads to the account security page.
            if (loginManager != null && loginManager.isLogin) {
                startPage(AccountSecurityActivity::class.java)
            } else {
                startPage(LoginActivity::class.java)
            }
        }

        stViewLogs.click {
            startPage(ImLogViewerActivity::class.java)
        }

        // 检查版本更新。
        stVersion.click {
            AppUpgradeChecker.check(this@SettingsActivity, true)
        }

        // ——— 权限授权 ———
        bindRuntimePermission(
            row = stPermission,
            permission = PermissionLists.getCameraPermission(),
            grantedToastRes = R.string.settings_toast_camera_granted,
            rationaleToastRes = R.string.settings_toast_camera_rationale,
        )
        // The microphone row is bound through the single-permission overload, which wraps the
        // permission in a one-element list.
        stMicrophone.let { row ->
            bindRuntimePermission(
                row = row,
                permission = PermissionLists.getRecordAudioPermission(),
                grantedToastRes = R.string.settings_toast_microphone_granted,
                rationaleToastRes = R.string.settings_toast_microphone_rationale,
            )
        }
        // 蓝牙连接权限仅 Android 12+ 存在；低版本隐藏该行。
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            bindRuntimePermission(
                row = stCall,
                permission = PermissionLists.getBluetoothConnectPermission(),
                grantedToastRes = R.string.settings_toast_call_granted,
                rationaleToastRes = R.string.settings_toast_call_rationale,
            )
        } else {
            // On versions below Android 12 the row is hidden and never bound, so it has no status
            // text, no click handler and no entry in permissionRows.
            stCall.visibility = android.view.View.GONE
        }
        // This is the only row that uses the list overload directly. Its status and its request
        // both cover whichever pair albumPermissions picks for the running SDK and targetSdk.
        stStorage.let { row ->
            bindRuntimePermission(
                row = row,
                permissions = albumPermissions(),
                grantedToastRes = R.string.settings_toast_storage_granted,
                rationaleToastRes = R.string.settings_toast_storage_rationale,
            )
        }
        // The overlay permission goes through the same request, toast and system-page flow as the
        // other permissions.
        stOverlay.let { row ->
            bindRuntimePermission(
                row = row,
                permission = PermissionLists.getSystemAlertWindowPermission(),
                grantedToastRes = R.string.settings_toast_overlay_granted,
                rationaleToastRes = R.string.settings_toast_overlay_rationale,
            )
        }
        // Notification permission is bound on every SDK level, without the version check used for
        // the Bluetooth row.
        stNotify.let { row ->
            bindRuntimePermission(
                row = row,
                permission = PermissionLists.getPostNotificationsPermission(),
                grantedToastRes = R.string.settings_toast_notify_granted,
                rationaleToastRes = R.string.settings_toast_notify_rationale,
            )
        }
    }

    // 回到页面时刷新权限状态行和日志文件数量。
    override fun onResume() {
        super.onResume()
        // Grant states are re-read on each resume, which picks up changes made on the system page
        // that opens after a denial.
        refreshPermissionRows()
        refreshLogFileCount()
    }
}
