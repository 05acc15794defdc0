/*
 * Runs a cold start behind a splash screen and then opens the home route or the login screen. A
 * coroutine fetches or reuses the app config, waits for the IM SDK init running beside it,
 * initialises the router, starts a cached-user login, and navigates. Each step arms one
 * main-thread watchdog with a per-stage timeout. If the watchdog fires or the flow throws,
 * showHangNotice cancels the job and replaces the progress view with a hang card showing a code,
 * and its retry button resumes from the stage reached. The flags timedOut, hangHandling and
 * isStartupRunning keep a hang from being shown twice and the flow from running twice.
 */
package com.telrotro.app

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.lifecycleScope
import apkmanager.stringen.v1.H7f96fc5e
import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.app.databinding.ActivitySplashBinding
import com.telrotro.app.debug.LoginDebugFlags
import com.telrotro.app.splash.SplashBootNotice
import com.telrotro.app.splash.SplashBootStage
import com.telrotro.app.ui.ServerErrorDialog
import com.telrotro.app.ui.login.LoginActivity
import com.telrotro.app.ui.mine.ImLogViewerActivity
import com.telrotro.app.utils.DeviceInfoUtil
import com.telrotro.shybase.config.AppConfigManager
import com.telrotro.shybase.utils.click
import io.openim.android.ouicore.base.FixedFontScaleAppCompatActivity
import io.openim.android.ouicore.base.appViewModelProvider
import io.openim.android.ouicore.im.CrashDiagnosticLogger
import io.openim.android.ouicore.im.IMUtil
import io.openim.android.ouicore.im.StartupDiagnosticLogger
import io.openim.android.ouicore.startup.StartupTrace
import io.openim.android.ouicore.utils.AppEndpointHosts
import io.openim.android.ouicore.utils.DeviceNetworkProbe
import io.openim.android.ouicore.utils.XLog
import io.openim.android.ouicore.vm.UserLogic
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class SplashActivity : FixedFontScaleAppCompatActivity() {

    /**
     * Cleared in onDestroy, and every use goes through ?. so a runnable or coroutine finishing
     * after destruction touches no views.
     */
    private var binding: ActivitySplashBinding? = null
    /**
     * Watchdog and monitor runnables are posted here, so their callbacks read and write the flags
     * on the UI thread; kickoffImLoginIfCached also uses it to leave its background coroutine.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /** 正在跳转首页/登录页；用于 [onStop] 在跳转后关闭启动页 */
    private var leaveSplashRequested = false

    /** 本冷启动是否已进入 watchdog 监测（未监测 ≠ 卡顿监测） */
    private var watchdogArmed = false

    /** watchdog 未启动时的兜底（防监测器/流程未启） */
    private var monitorRunnable: Runnable? = null

    /** 当前阶段的超时检测 */
    private var watchdogRunnable: Runnable? = null

    /** 当前已超时展示过界面（勿重复 GONE/VISIBLE） */
    private var timedOut = false

    /** 正在处理超时，避免重复回调 */
    private var hangHandling = false

    /** 防止崩溃恢复弹窗重复弹出 */
    private var isRetryDialogShowing = false

    /** 是否已在跑启动流程；[startStartupFlow] 防重入 */
    private var isStartupRunning = false

    /**
     * Replaced by each startStartupFlow and cancelled by showHangNotice and onDestroy.
     */
    private var startupJob: Job? = null
    /**
     * The watchdog reads this when it fires rather than capturing a stage, and retryAfterHang uses
     * it to choose where to resume.
     */
    private var currentStage: SplashBootStage = SplashBootStage.WaitingSdkInit
    /**
     * Breadcrumb set before each step of runStartupFlow; showHangNotice replaces it with a prefix
     * plus the stage code and writes it to the startup diagnostic log.
     */
    private var lastStartupFailPhase: String = H7f96fc5e._se_v1("").intern()

    override fun onStop() {
        super.onStop()
        // A stop caused by the next screen covering this one closes the splash and its still-armed
        // navigation watchdog; a stop during a configuration change or behind a hang card leaves
        // it open.
        if (leaveSplashRequested && !timedOut && !isChangingConfigurations) {
            cancelWatchdog()
            if (!isFinishing) finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        StartupTrace.phase(H7f96fc5e._se_v1("").intern())
        super.onCreate(savedInstanceState)
        requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        // Retry resumes from currentStage rather than always starting over.
        binding?.btnSplashHangRetry?.click { retryAfterHang() }
        bindVersionLabels()
        bindSplashProgress(SplashBootStage.WaitingSdkInit)
        // Posted before either early return, so if no watchdog is armed within MONITOR_TIMEOUT_MS
        // the MonitorNotRunning notice appears.
        scheduleMonitorFallback()

        supportActionBar?.hide()

        StartupTrace.phase(H7f96fc5e._se_v1("").intern())

        // Compares two fixed strings; only when they match and the one-shot debug flag is consumed
        // is the whole flow skipped for a hang card with a forced code.
        val autoSim = H7f96fc5e._se_v1("").intern()
            .equals(H7f96fc5e._se_v1("").intern(), ignoreCase = true)
        if (autoSim &&
            LoginDebugFlags.consumeSplashServerErrorOnce(applicationContext)
        ) {
            lastStartupFailPhase = ""
            showHangNotice(SplashBootStage.AutoLogin, forcedCode = H7f96fc5e._se_v1("").intern())
            return
        }
        // A crash recorded by an earlier run diverts to the recovery dialog; the monitor fallback
        // is cancelled first so it cannot replace the dialog with a hang card while the user
        // decides.
        if (CrashDiagnosticLogger.consumePending() != null) {
            cancelMonitorFallback()
            showCrashRecoverDialog()
            return
        }
        startStartupFlow()
    }

    /**
     * 启动流程：IM SDK 初始化与拉取配置并发；配置应用后等待 SDK 初始化完成，
     * 确保 ARouter 已初始化；若本地已有缓存用户且 IM 未登录：自动拉起登录；然后跳转。
     */
    private suspend fun runStartupFlow() {
        val elapsedSuffix = H7f96fc5e._se_v1("").intern()
        val appStart = SystemClock.elapsedRealtime()
        val app = application as ShyApplication
        // Launched on lifecycleScope, not as a child of this coroutine, so cancelling startupJob
        // on a hang does not stop SDK init; it is only joined further down.
        val sdkInitJob = lifecycleScope.launch { app.ensureNetAndImSdkInitializedAsync() }
        // A config applied earlier skips the fetch entirely, which also makes a retry after a
        // later-stage hang faster.
        if (AppConfigManager.hasAppliedConfig()) {
            lastStartupFailPhase = H7f96fc5e._se_v1("").intern()
            bindSplashProgress(SplashBootStage.WaitingSdkInit)
            StartupTrace.phase(
                H7f96fc5e._se_v1("").intern(),
                "${H7f96fc5e._se_v1("").intern()}${SystemClock.elapsedRealtime() - appStart}$elapsedSuffix",
            )
        } else {
            lastStartupFailPhase = H7f96fc5e._se_v1("").intern()
            armWatchdog(SplashBootStage.Connecting)
            // Waits up to CONFIG_AWAIT_TIMEOUT_MS; a timeout or any other exception falls through
            // to the remote-host fallback fetch, whose own failure propagates to
            // startStartupFlow's handler.
            val fetched = try {
                withTimeout(CONFIG_AWAIT_TIMEOUT_MS) { app.awaitAppConfig() }
            } catch (_: TimeoutCancellationException) {
                StartupTrace.phase(H7f96fc5e._se_v1("").intern())
                lastStartupFailPhase = H7f96fc5e._se_v1("").intern()
                app.fetchAppConfigWithRemoteHostFallback()
            } catch (e: Exception) {
                StartupTrace.phase(H7f96fc5e._se_v1("").intern())
                lastStartupFailPhase = H7f96fc5e._se_v1("").intern()
                val detail = e.message.orEmpty()
                StartupDiagnosticLogger.w(
                    H7f96fc5e._se_v1("").intern(),
                    "${H7f96fc5e._se_v1("").intern()}$detail${H7f96fc5e._se_v1("").intern()}",
                )
                app.fetchAppConfigWithRemoteHostFallback()
            }
            StartupTrace.phase(
                H7f96fc5e._se_v1("").intern(),
                "${H7f96fc5e._se_v1("").intern()}${SystemClock.elapsedRealtime() - appStart}$elapsedSuffix",
            )
            lastStartupFailPhase = H7f96fc5e._se_v1("").intern()
            AppConfigManager.apply(fetched)
        }
        // The watchdog may have fired during the suspension above; returning keeps the flow from
        // continuing behind the hang card.
        if (timedOut) return
        lastStartupFailPhase = H7f96fc5e._se_v1("").intern()
        // Re-armed so the SDK join gets its own stage timeout instead of whatever remained for
        // Connecting.
        armWatchdog(SplashBootStage.WaitingSdkInit)
        sdkInitJob.join()
        if (timedOut) return
        StartupTrace.phase(
            H7f96fc5e._se_v1("").intern(),
            H7f96fc5e._se_v1("").intern(),
        )
        lastStartupFailPhase = H7f96fc5e._se_v1("").intern()
        app.ensureARouterInitialized()
        lastStartupFailPhase = H7f96fc5e._se_v1("").intern()
        val userLogic = application.appViewModelProvider().get(UserLogic::class.java)
        // The login is started, not awaited: the AutoLogin watchdog is replaced at once by
        // navigateToMain's GoingHome watchdog. Login failures therefore surface only through
        // kickoffImLoginIfCached.
        if (userLogic.isCacheUser() && !IMUtil.isLogged()) {
            armWatchdog(SplashBootStage.AutoLogin)
            kickoffImLoginIfCached()
        }
        lastStartupFailPhase = H7f96fc5e._se_v1("").intern()
        navigateToMain()
    }

    private fun startStartupFlow() {
        // Re-entry guard; the flag is cleared in the launched coroutine's finally block or by
        // showHangNotice.
        if (isStartupRunning) return
        isStartupRunning = true
        leaveSplashRequested = false
        timedOut = false
        hangHandling = false
        hideHangNotice()
        armWatchdog(SplashBootStage.WaitingSdkInit)
        startupJob?.cancel()
        // Resets hang state and arms a fresh watchdog before launching, so a retry starts from a
        // visible progress view.
        startupJob = lifecycleScope.launch {
            try {
                runStartupFlow()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                XLog.e(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern(), e)
                StartupTrace.phase(H7f96fc5e._se_v1("").intern(), e.message.orEmpty())
                // Network login failures are reported as AutoLogin so the hang code goes through
                // the connectivity probe; other errors keep the stage reached.
                val stage = if (SplashBootNotice.isNetworkLoginFailure(e)) {
                    SplashBootStage.AutoLogin
                } else {
                    currentStage
                }
                showHangNotice(stage)
            } finally {
                isStartupRunning = false
            }
        }
    }

    private fun navigateToMain() {
        if (timedOut) return

        val userLogic = application.appViewModelProvider().get(UserLogic::class.java)
        // The path value is only written to the trace; the branch below chooses the actual
        // destination.
        val path = if (userLogic.isCacheUser()) {
            H7f96fc5e._se_v1("").intern()
        } else {
            H7f96fc5e._se_v1("").intern()
        }
        val navStage = if (userLogic.isCacheUser()) {
            SplashBootStage.GoingHome
        } else {
            SplashBootStage.GoingLogin
        }
        // This watchdog stays pending until onStop cancels it, so a next screen that never covers
        // the splash still ends in a hang card.
        armWatchdog(navStage)

        StartupTrace.phase(H7f96fc5e._se_v1("").intern(), path)

        // Set before launching so onStop can finish the splash; reset on failure so the hang card
        // stays.
        leaveSplashRequested = true

        try {
            if (userLogic.isCacheUser()) {
                ARouter.getInstance().build(H7f96fc5e._se_v1("").intern()).navigation()
                overridePendingTransition(0, 0)
            } else {
                startActivity(Intent(this@SplashActivity, LoginActivity::class.java))
                overridePendingTransition(0, 0)
            }
        } catch (e: Exception) {
            XLog.e(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern(), e)
            leaveSplashRequested = false
            showHangNotice(navStage)
        }
    }

    /**
     * Opens a TCP connection to the effective API host on port 443 with a 3000 ms timeout on the
     * IO dispatcher. A blank host or any exception gives false, and the socket is closed by use.
     */
    private suspend fun probeApiHost(): Boolean = withContext(Dispatchers.IO) {
        val host = AppEndpointHosts.getEffectiveApiHost().trim()
        if (host.isEmpty()) false
        else runCatching {
            Socket().use { socket ->
                socket.connect(InetSocketAddress(host, 443), 3000)
            }
            true
        }.getOrElse { false }
    }

    /**
     * Only AutoLogin is probed. For example, device online but port unreachable passes (true,
     * false); every other stage maps straight to its fixed code.
     */
    private suspend fun resolveHangCode(stage: SplashBootStage): String =
        when (stage) {
            SplashBootStage.AutoLogin -> {
                val deviceOnline = DeviceNetworkProbe.isDeviceOnline(this@SplashActivity)
                val apiReachable = probeApiHost()
                SplashBootNotice.autoLoginHangCode(deviceOnline, apiReachable)
            }
            else -> SplashBootNotice.codeFor(stage)
        }

    /**
     * GoingLogin only repeats navigation; every other stage reruns the whole flow, which skips the
     * config fetch once a config has been applied.
     */
    private fun retryAfterHang() {
        timedOut = false
        hangHandling = false
        hideHangNotice()
        bindSplashProgress(currentStage)
        when (currentStage) {
            SplashBootStage.GoingLogin -> navigateToMain()
            SplashBootStage.GoingHome,
            SplashBootStage.AutoLogin,
            SplashBootStage.LoadConversations,
            -> startStartupFlow()
            else -> startStartupFlow()
        }
    }

    // --- 启动看门狗 / 超时 ---

    private fun scheduleMonitorFallback() {
        // Cancels any earlier fallback so at most one is pending; it only shows a notice if no
        // watchdog was ever armed and nothing has timed out.
        cancelMonitorFallback()
        monitorRunnable = Runnable {
            if (!timedOut && !watchdogArmed) {
                showHangNotice(SplashBootStage.MonitorNotRunning)
            }
        }.also { mainHandler.postDelayed(it, SplashBootNotice.MONITOR_TIMEOUT_MS) }
    }

    private fun cancelMonitorFallback() {
        monitorRunnable?.let { mainHandler.removeCallbacks(it) }
        monitorRunnable = null
    }

    /**
     * Each call replaces the single pending watchdog and disarms the monitor fallback; the timeout
     * length comes from SplashBootNotice for that stage.
     */
    private fun armWatchdog(stage: SplashBootStage) {
        currentStage = stage
        watchdogArmed = true
        cancelMonitorFallback()
        bindSplashProgress(stage)
        cancelWatchdog()
        watchdogRunnable = Runnable { showHangNotice(currentStage) }
        mainHandler.postDelayed(watchdogRunnable!!, SplashBootNotice.timeoutMs(stage))
    }

    private fun bindSplashProgress(stage: SplashBootStage) {
        // Once a hang is shown the progress label is frozen; armWatchdog still sets currentStage
        // itself before calling here.
        if (timedOut) return
        currentStage = stage
        binding?.tvSplashProgress?.setText(SplashBootNotice.progressRes(stage))
    }

    private fun bindVersionLabels() {
        // The same label goes to the splash and the hang card; the hang-card copy is hidden when
        // the label is empty.
        val b = binding ?: return
        val label = versionLabelText()
        b.tvSplashVersion.text = label
        b.tvSplashHangVersion.text = label
        b.tvSplashHangVersion.visibility =
            if (label.isNotEmpty()) android.view.View.VISIBLE else android.view.View.GONE
    }

    private fun versionLabelText(): String {
        val versionName = H7f96fc5e._se_v1("").intern().trim()
        // A blank version name yields an empty label, which bindVersionLabels hides.
        if (versionName.isEmpty()) return ""
        return getString(
            com.telrotro.app.R.string.splash_version_fmt,
            versionName,
            H7f96fc5e._se_v1("").intern(),
        )
    }

    private fun cancelWatchdog() {
        watchdogRunnable?.let { mainHandler.removeCallbacks(it) }
        watchdogRunnable = null
    }

    private fun showHangNotice(stage: SplashBootStage, forcedCode: String? = null) {
        // The guards make this run once per attempt: the first caller sets timedOut and
        // hangHandling, and later watchdog, failure or login callbacks return here until a retry
        // clears them.
        if (isFinishing || isDestroyed || hangHandling || timedOut) return
        hangHandling = true
        timedOut = true
        leaveSplashRequested = false
        currentStage = stage
        // Stops the flow and marks it idle so the retry button can start it again.
        startupJob?.cancel()
        isStartupRunning = false
        cancelWatchdog()

        // The logged code always comes from the stage, even when a forced code is displayed.
        val failCode = SplashBootNotice.codeFor(stage)
        lastStartupFailPhase = "${H7f96fc5e._se_v1("").intern()}$failCode"
        StartupDiagnosticLogger.e(
            H7f96fc5e._se_v1("").intern(),
            "${H7f96fc5e._se_v1("").intern()}$stage${H7f96fc5e._se_v1("").intern()}$lastStartupFailPhase",
        )

        binding?.also { b ->
            b.layoutSplashProgress.visibility = android.view.View.GONE
            b.cardSplashHang.visibility = android.view.View.VISIBLE
            val initialCode = forcedCode ?: SplashBootNotice.codeFor(stage)
            b.tvSplashHangCode.text = getString(
                com.telrotro.app.R.string.splash_hang_code_fmt,
                initialCode,
            )
            // The probe runs in its own coroutine, outside startupJob, which was just cancelled;
            // the text is replaced only if the activity is still alive.
            if (forcedCode == null && stage == SplashBootStage.AutoLogin) {
                lifecycleScope.launch {
                    val resolved = resolveHangCode(stage)
                    binding?.takeIf { !isFinishing && !isDestroyed }?.tvSplashHangCode?.text =
                        getString(com.telrotro.app.R.string.splash_hang_code_fmt, resolved)
                }
            }
        }

    }

    private fun hideHangNotice() {
        binding?.also { b ->
            b.cardSplashHang.visibility = android.view.View.GONE
            b.layoutSplashProgress.visibility = android.view.View.VISIBLE
        }
    }

    override fun onDestroy() {
        // Removes pending runnables so none fires after destruction and reaches a finished
        // activity.
        cancelWatchdog()
        cancelMonitorFallback()
        startupJob?.cancel()
        binding = null
        super.onDestroy()
    }

    // --- 自动登录与崩溃恢复 ---

    /** 有缓存用户且 IM 未登录时在后台拉起登录 */
    private fun kickoffImLoginIfCached() {
        val vm = application.appViewModelProvider().get(UserLogic::class.java)
        // Checked again because the caller's check and this launch may be separated by state
        // changes.
        if (!vm.isCacheUser() || IMUtil.isLogged()) return
        StartupTrace.phase(H7f96fc5e._se_v1("").intern())
        // Runs off the main thread; the hang notice is posted back to mainHandler because
        // showHangNotice touches views and the shared flags.
        lifecycleScope.launch(Dispatchers.Default) {
            try {
                vm.loginCacheUser()
            } catch (e: Throwable) {
                XLog.e(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern(), e)
                StartupTrace.phase(H7f96fc5e._se_v1("").intern(), e.message.orEmpty())
                // Only network-type failures raise a hang; other login errors are logged and
                // navigation proceeds.
                if (SplashBootNotice.isNetworkLoginFailure(e)) {
                    mainHandler.post { showHangNotice(SplashBootStage.AutoLogin) }
                }
            }
        }
    }

    private fun showCrashRecoverDialog() {
        // Guard flag; the retry callback clears it before restarting the flow.
        if (isFinishing || isDestroyed || isRetryDialogShowing) return
        isRetryDialogShowing = true
        // The device UUID goes into the message so the user can quote it when reporting the crash.
        val uuid = DeviceInfoUtil.getDeviceUuid(applicationContext)
        val message = getString(com.telrotro.app.R.string.splash_crash_message_fmt, uuid)
        ServerErrorDialog.show(
            this,
            message,
            {
                isRetryDialogShowing = false
                startStartupFlow()
            },
            {
                startActivity(Intent(this, ImLogViewerActivity::class.java))
            },
            getString(com.telrotro.app.R.string.splash_crash_title),
            getString(com.telrotro.app.R.string.splash_continue),
        )
    }

    companion object {
        private const val TAG = ""

        /** 等待远程配置应用的超时时间；超时后回退拉取配置。 */
        private const val CONFIG_AWAIT_TIMEOUT_MS = 15_000L
    }
}
