/*
 * Boots the app process in two stages: attachBaseContext starts hot-fix support and the SQLite
 * temp directory, then onCreate installs hosts and request metadata, loads persisted flags and
 * overrides, initializes HTTP, dialogs, media directories and routing, and schedules heavier SDK
 * setup for 1.5 s later. Gateway host probing and the OpenIM SDK start run once on appInitScope
 * under imInitMutex, and in non-debug builds the remote config prefetch waits on
 * releaseHostBootstrapDeferred before fetching and completing appConfigDeferred. Bugly, emoji and
 * ARouter setup each pair a flag with a lock so that repeated calls do the work once. Token
 * expiry, kick-offline and auth expiry all end in offline(), which logs out on the main thread.
 */
package com.telrotro.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import apkmanager.stringen.v1.StringLookup
import com.alibaba.android.arouter.launcher.ARouter
import com.kongzue.dialogx.DialogX
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager
import com.telrotro.app.debug.DebugApiAesKeyStore
import com.telrotro.app.debug.DebugApiEncryptStore
import com.telrotro.app.debug.DebugApiHostStore
import com.telrotro.app.debug.TeamDebugFlags
import com.telrotro.app.login.AccountSession
import com.telrotro.app.utils.DeviceInfoUtil
import com.telrotro.shybase.bugly.BuglyRemoteLogService
import com.telrotro.shybase.bugly.BuglyXLogReporter
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.config.AppConfigManager
import com.telrotro.shybase.event.FlowBean
import com.telrotro.shybase.event.FlowType
import com.telrotro.shybase.facade.OuiCoreFacadeInstaller
import com.telrotro.shybase.model.AppConfig
import com.telrotro.shybase.net.classic.ImHttp
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.user.SystemUserManager
import com.telrotro.shybase.user.UserCurrentFetcher
import com.telrotro.shybase.utils.MMKVUtil
import com.tencent.bugly.library.Bugly
import com.tencent.bugly.library.BuglyBuilder
import com.tencent.bugly.library.BuglyCustomLog
import com.tencent.bugly.library.BuglyLogLevel
import com.tencent.rfix.entry.DefaultRFixApplicationLike
import com.tencent.rfix.lib.RFixInitializer
import com.tencent.rfix.lib.RFixParams
import com.vanniktech.emoji.EmojiManager
import com.vanniktech.emoji.google.GoogleEmojiProvider
import io.openim.android.ouicalling.config.CallingConfig
import io.openim.android.ouiconversation.session.ChatSessionRegistry
import io.openim.android.ouicore.auth.AuthExpiredHandler
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.base.appViewModelProvider
import io.openim.android.ouicore.data.LoginManager
import io.openim.android.ouicore.debug.ImDebugFlags
import io.openim.android.ouicore.entity.LoginCertificate
import io.openim.android.ouicore.event.FlowEvent
import io.openim.android.ouicore.im.AppCrashHandler
import io.openim.android.ouicore.im.IM
import io.openim.android.ouicore.im.IMEvent
import io.openim.android.ouicore.im.ImSdkReadiness
import io.openim.android.ouicore.im.ImSqliteCompat
import io.openim.android.ouicore.security.ChatApiAesKeyCodec
import io.openim.android.ouicore.startup.StartupTrace
import io.openim.android.ouicore.utils.ApiGatewayHostSwitcher
import io.openim.android.ouicore.utils.AppEndpointHosts
import io.openim.android.ouicore.utils.AppEndpoints
import io.openim.android.ouicore.utils.AppRequestMeta
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.utils.EmojiPickerCacheHelper
import io.openim.android.ouicore.utils.RemoteApiHostListSource
import io.openim.android.ouicore.utils.XLog
import io.openim.android.ouicore.vm.UserLogic
import io.openim.android.ouicore.voice.SPlayer
import io.openim.android.sdk.listener.OnConnListener
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import tv.danmaku.ijk.media.player.IjkMediaPlayer

/**
 * The companion inst is assigned partway through onCreate, so code reading ShyApplication.inst
 * before that assignment throws UninitializedPropertyAccessException.
 */
class ShyApplication : BaseApp() {

    /**
     * Fixed when the object is constructed by a case-insensitive comparison of two looked-up
     * strings. It gates the debug host and key overrides, the empty Bugly keys, the IJK log level,
     * the release host wait and the debug restart. It is separate from appDebuggableForLogging,
     * which reads the manifest debuggable flag.
     */
    private val isBuildDebug =
        StringLookup._se_v1("").intern().equals(StringLookup._se_v1("").intern(), ignoreCase = true)

    /**
     * Completed exactly once by the prefetch coroutine, either with the fetched config or with its
     * exception. Every later awaitAppConfig call gets that same outcome.
     */
    private val appConfigDeferred = CompletableDeferred<AppConfig>()

    /** 应用级初始化协程作用域（配置预拉与 IM 初始化在此启动） */
    private val appInitScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** 串行化 IM/网关初始化 */
    private val imInitMutex = Mutex()

    /**
     * Makes the IM.isInitialized check and the imInitStarted check-and-set one atomic step, so
     * only one launch coroutine is started. imInitMutex then serializes the work inside that
     * coroutine.
     */
    private val imInitLaunchLock = Any()

    /**
     * Set while a launch is pending or finished, and reset to false when the launch fails so that
     * a later call can start a new attempt. It is volatile because the failure path writes it from
     * a background coroutine.
     */
    @Volatile
    private var imInitStarted = false

    /** 本次启动的 IM 初始化完成信号 */
    private val imInitDeferred = CompletableDeferred<Unit>()

    /** 释放包网关域名探测结束（成功或失败）后完成 */
    private val releaseHostBootstrapDeferred = CompletableDeferred<Unit>()

    /**
     * Written by both ensureBuglyInitialized and initBugly. It is volatile so the unlocked first
     * check in ensureBuglyInitialized sees writes made by other threads.
     */
    @Volatile
    private var buglyInitialized = false
    private val buglyInitLock = Any()

    @Volatile
    private var emojiInitialized = false
    private val emojiInitLock = Any()

    @Volatile
    private var arouterInitialized = false
    private val arouterInitLock = Any()

    /**
     * Runs before onCreate, so hot-fix loading and the SQLite temp directory are in place before
     * any onCreate step runs. The process anchor is marked before super so that trace timings
     * start as early as possible.
     */
    override fun attachBaseContext(base: Context) {
        StartupTrace.markProcessAnchor()
        StartupTrace.phase(StringLookup._se_v1("").intern())
        super.attachBaseContext(base)
        initRFix()
        ImSqliteCompat.ensureTempDir(this)
        StartupTrace.phase(StringLookup._se_v1("").intern())
        StartupTrace.phase(StringLookup._se_v1("").intern())
    }

    private fun initRFix() {
        // Falls back to a looked-up default when LoginManager has no instance or no uid.
        val uid = LoginManager.getInstance()?.uid ?: StringLookup._se_v1("").intern()
        val rFixParams =
            RFixParams(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern())
                .setDeviceManufacturer(Build.MANUFACTURER)
                .setDeviceModel(Build.MODEL)
                .setUserId(uid)
        RFixInitializer.initialize(
            DefaultRFixApplicationLike.createApplicationLike(this),
            rFixParams,
        )
    }

    override fun onCreate() {
        StartupTrace.phase(StringLookup._se_v1("").intern())
        super.onCreate()
        // Hosts, the remote host list URL and request metadata are installed first because the
        // later steps in onCreate read them: the debug host override, ImHttp.init, the config
        // prefetch and IM init.
        AppEndpointHosts.installFromApp(
            debugHost = StringLookup._se_v1("").intern(),
            releaseHost = StringLookup._se_v1("").intern(),
            useDebugApiHost = isBuildDebug,
        )
        RemoteApiHostListSource.installFromApp(
            url = StringLookup._se_v1("").intern(),
        )
        AppRequestMeta.installFromApp(
            apiAppId = StringLookup._se_v1("").intern(),
            versionName = StringLookup._se_v1("").intern(),
            applicationId = StringLookup._se_v1("").intern(),
            versionCode = 113,
        )
        StartupTrace.phase(StringLookup._se_v1("").intern())
        OuiCoreFacadeInstaller.install()
        // Any code that reads inst must run after this line.
        inst = this
        // A session reset drops the cached users, the system users and the registered chat
        // sessions.
        LoginManager.onSessionReset = {
            UserCache.instance.clear()
            SystemUserManager.clear()
            ChatSessionRegistry.clear()
        }
        ImDebugFlags.loadFromPersistedPrefs(this)
        // Team debug flags load only when the manifest debuggable flag is set, independent of
        // isBuildDebug.
        if (appDebuggableForLogging()) {
            TeamDebugFlags.loadFromPersistedPrefs(this)
        }
        registerThirdPartyActivityCallbacks()
        XLog.setDebug(appDebuggableForLogging())
        setIJKLogLevel()
        // Auth expiry takes the same logout path as the IM token-expiry and kick events registered
        // in listenerIMOffline.
        AuthExpiredHandler.install { offline() }
        StartupTrace.measure(StringLookup._se_v1("").intern()) {
            MMKVUtil.init(this)
        }
        // The phase mark is recorded only when a config was loaded from disk.
        if (AppConfigManager.loadDiskIfPresent()) {
            StartupTrace.phase(StringLookup._se_v1("").intern())
        }

        // These overrides are applied before ImHttp.init and before the prefetch, so the first
        // requests already use the overridden host, encryption flag and AES key. Each store is
        // read only when its feature entry is enabled.
        if (isBuildDebug && isDebugApiHostEntryEnabled()) {
            DebugApiHostStore.read()?.let { AppEndpointHosts.customDebugHost = it }
        }
        if (isDebugApiEncryptEntryEnabled()) {
            DebugApiEncryptStore.readOverride()?.let { AppRequestMeta.chatApiEncryptEnabled = it }
        }
        if (isDebugApiAesKeyEntryEnabled()) {
            DebugApiAesKeyStore.read()?.let { AppRequestMeta.chatApiAesKey = it }
        }
        StartupTrace.measure(StringLookup._se_v1("").intern()) {
            ImHttp.init(appDebuggableForLogging())
            registerUserCurrentRefreshListener()
        }

        // 在 appInitScope 中预拉远程配置（释放包会先等待网关域名探测结束）
        prefetchRemoteAppConfigEarly()

        StartupTrace.measure(StringLookup._se_v1("").intern()) {
            DialogX.init(this)
        }
        StartupTrace.measure(StringLookup._se_v1("").intern()) {
            initFile()
        }

        StartupTrace.measure(StringLookup._se_v1("").intern()) {
            initController()
        }
        ensureEmojiInstalled()
        // IM 会话引导：先确保网络与 IM SDK 初始化，再用缓存用户登录
        ImSdkReadiness.setSessionBootstrap {
            ensureNetAndImSdkInitializedIfNeeded()
            runCatching {
                appViewModelProvider().get(UserLogic::class.java)
                    .loginCacheUser(null)
            }.onFailure {
                XLog.e(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), it)
            }
        }
        StartupTrace.phase(StringLookup._se_v1("").intern())
        // Posted to the main looper, so it runs after onCreate returns. If
        // ensureARouterInitialized is called directly earlier, the flag turns this posted call
        // into a no-op.
        Handler(Looper.getMainLooper()).post {
            ensureARouterInitialized()
        }

        // Bugly, emoji, audio player and refresh-layout defaults are delayed 1500 ms on the main
        // thread so they do not add to onCreate time.
        Handler(Looper.getMainLooper()).postDelayed({
            runDeferredSdkInit()
        }, 1500L)
        CallingConfig.initLiveKitLog(appDebuggableForLogging())
        StartupTrace.phase(StringLookup._se_v1("").intern())
    }

    /**
     * Double-checked: the volatile flag skips the lock once install is done. onCreate and
     * runDeferredSdkInit both call this, and the second call returns at the first check.
     */
    private fun ensureEmojiInstalled() {
        if (emojiInitialized) return
        synchronized(emojiInitLock) {
            if (emojiInitialized) return
            StartupTrace.measure(StringLookup._se_v1("").intern()) {
                EmojiPickerCacheHelper.ensureCacheDir(this)
                EmojiManager.install(GoogleEmojiProvider())
            }
            emojiInitialized = true
        }
    }

    private fun initFile() {
        buildDirectory(Constants.AUDIO_DIR)
        buildDirectory(Constants.VIDEO_DIR)
        buildDirectory(Constants.PICTURE_DIR)
        buildDirectory(Constants.file_DIR)
    }


    /**
     * Returns true if the path already exists or mkdirs created it. initFile ignores the result.
     */
    private fun buildDirectory(path: String): Boolean {
        val directory = File(path)
        return directory.exists() || directory.mkdirs()
    }

    /**
     * Creating UserLogic through the app-wide ViewModel provider here means the session bootstrap
     * later gets this same instance.
     */
    private fun initController() {
        appViewModelProvider().get(UserLogic::class.java)
    }

    /**
     * Unlike the emoji setup, there is no unlocked fast path, so every call takes arouterInitLock
     * before reading the flag.
     */
    fun ensureARouterInitialized() {
        synchronized(arouterInitLock) {
            if (arouterInitialized) return
            StartupTrace.measure(StringLookup._se_v1("").intern()) {
                if (appDebuggableForLogging()) {
                    ARouter.openLog()
                    ARouter.openDebug()
                }
                ARouter.init(this)
            }
            arouterInitialized = true
        }
    }

    /** 远程日志上报未启用时（重新）初始化 Bugly */
    fun ensureBuglyInitialized() {
        // Skips work only when both conditions hold. For example, if buglyInitialized is true but
        // remote reporting is off, initBugly runs again.
        if (buglyInitialized && XLog.isRemoteReportEnabled()) return
        synchronized(buglyInitLock) {
            if (buglyInitialized && XLog.isRemoteReportEnabled()) return
            StartupTrace.measure(StringLookup._se_v1("").intern()) {
                initBugly()
            }
            buglyInitialized = true
        }
    }

    /** debug 包不配置 AppId/AppKey，此时跳过 Bugly 初始化 */
    fun initBugly() {
        // With the empty debug pair, the blank check below returns right away, so no reporter,
        // remote log service or crash handler is installed. Even so, ensureBuglyInitialized still
        // sets its flag afterward.
        val (appId, appKey) = if (isBuildDebug) {
            "" to ""
        } else {
            StringLookup._se_v1("").intern() to StringLookup._se_v1("").intern()
        }
        if (appId.isBlank() || appKey.isBlank()) return
        // Uses the login certificate's userID when it is non-blank, and a looked-up default
        // otherwise.
        val userId = LoginCertificate.resolve(this)?.userID?.takeIf { it.isNotBlank() }
            ?: StringLookup._se_v1("").intern()
        XLog.d(
            StringLookup._se_v1("").intern(),
            StringLookup._se_v1("").intern() + appId + StringLookup._se_v1("").intern() + userId,
        )
        val builder = BuglyBuilder(appId, appKey)
        builder.serverHostType = StringLookup._se_v1("").intern()
        builder.uniqueId = DeviceInfoUtil.getDeviceUuid(this)
        builder.userId = userId
        builder.deviceModel = Build.MODEL
        builder.appVersion = StringLookup._se_v1("").intern()
        builder.buildNumber = StringLookup._se_v1("").intern()
        builder.enableAllThreadStackCrash = true
        builder.enableAllThreadStackAnr = true
        builder.enableCrashProtect = true
        builder.debugMode = appDebuggableForLogging()
        val channel = StringLookup._se_v1("").intern()
        // Both branches set the same channel. Only the version type and log level differ: debug
        // level when the manifest is debuggable, error level otherwise.
        if (appDebuggableForLogging()) {
            builder.appVersionType = StringLookup._se_v1("").intern()
            builder.appChannel = channel
            builder.logLevel = BuglyLogLevel.LEVEL_DEBUG
        } else {
            builder.appVersionType = StringLookup._se_v1("").intern()
            builder.appChannel = channel
            builder.logLevel = BuglyLogLevel.LEVEL_ERROR
        }
        builder.initAppState = StringLookup._se_v1("").intern()
        Bugly.init(this, builder)
        Bugly.setCrashMonitorAble(100, true)
        Bugly.setCrashMonitorAble(101, true)
        Bugly.setCrashMonitorAble(102, true)
        BuglyCustomLog.setCache(30720)
        // From here on, XLog remote reports and ImHttp remote logs go through the Bugly-backed
        // services, and AppCrashHandler is installed last.
        XLog.setRemoteReporter(BuglyXLogReporter)
        XLog.setRemoteReportEnabled(true)
        ImHttp.remoteLogService = BuglyRemoteLogService
        BuglyRemoteLogService.setEnabled(true)
        AppCrashHandler.install()
        buglyInitialized = true
    }

    /**
     * Runs on the main thread 1.5 s after onCreate. The emoji call is usually a no-op because
     * onCreate already installed it.
     */
    private fun runDeferredSdkInit() {
        StartupTrace.phase(StringLookup._se_v1("").intern())
        ensureBuglyInitialized()
        ensureEmojiInstalled()
        StartupTrace.measure(StringLookup._se_v1("").intern()) {
            SPlayer.init(this)
            SPlayer.instance()?.setCacheDirPath(Constants.AUDIO_DIR)
        }
        StartupTrace.measure(StringLookup._se_v1("").intern()) {
            // The header creator ignores the supplied context and builds the header from the
            // application. The footer uses the layout's context and allows load-more even when the
            // content does not fill the view.
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { _, _ ->
                MaterialHeader(this)
            }
            SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->
                layout.setEnableLoadMoreWhenContentNotFull(true)
                ClassicsFooter(context)
            }
        }
        StartupTrace.phase(StringLookup._se_v1("").intern())
    }

    private fun registerThirdPartyActivityCallbacks() {
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    private fun registerUserCurrentRefreshListener() {
        // The observer lives as long as appInitScope. Only UserInfoUpdate events trigger a refresh
        // of the current user.
        FlowEvent.observeForever(appInitScope, FlowBean::class.java) { bean ->
            if (bean.event == FlowType.UserInfoUpdate) {
                UserCurrentFetcher.refresh()
            }
        }
    }

    /** 后台预拉远程配置，结果写入 [appConfigDeferred]。 */
    private fun prefetchRemoteAppConfigEarly() {
        StartupTrace.phase(StringLookup._se_v1("").intern())
        // 先启动网关域名探测与 IM 初始化；释放包的配置请求要等探测结束后再发。
        launchEarlyImInit()
        appInitScope.launch(Dispatchers.IO) {
            val t0 = SystemClock.elapsedRealtime()
            // Any Exception thrown while waiting, fetching or applying is recorded with its
            // elapsed time and fails appConfigDeferred, so awaiting callers see that exception.
            try {
                awaitReleaseHostBootstrap()
                val cfg = fetchAppConfigWithRemoteHostFallback()
                val durationMs = SystemClock.elapsedRealtime() - t0
                AppConfigManager.apply(cfg)
                StartupTrace.phase(
                    StringLookup._se_v1("").intern(),
                    StringLookup._se_v1("").intern() + durationMs + StringLookup._se_v1("").intern(),
                )
                appConfigDeferred.complete(cfg)
            } catch (e: Exception) {
                val durationMs = SystemClock.elapsedRealtime() - t0
                XLog.e(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), e)
                StartupTrace.phase(
                    StringLookup._se_v1("").intern(),
                    StringLookup._se_v1("").intern() + durationMs + StringLookup._se_v1("").intern() + e.message,
                )
                appConfigDeferred.completeExceptionally(e)
            }
        }
    }

    /**
     * The synchronized block decides among three cases. If IM is already up, both signals are
     * completed and the method returns. If a launch is already underway, it just returns.
     * Otherwise it claims the launch. The coroutine then probes the release host, tells ImHttp in
     * non-debug builds, releases the host signal, starts the SDK if needed, and completes
     * imInitDeferred.
     */
    private fun launchEarlyImInit() {
        synchronized(imInitLaunchLock) {
            if (IM.isInitialized()) {
                completeReleaseHostBootstrap()
                if (!imInitDeferred.isCompleted) {
                    imInitDeferred.complete(Unit)
                }
                return
            }
            if (imInitStarted) return
            imInitStarted = true
        }
        appInitScope.launch {
            try {
                imInitMutex.withLock {
                    StartupTrace.measure(StringLookup._se_v1("").intern()) {
                        ApiGatewayHostSwitcher.bootstrapReleaseHost()
                    }
                    if (!isBuildDebug) {
                        ImHttp.notifyGatewayHostChanged()
                    }
                    // The host signal is released before SDK init, so the config fetch can start
                    // while the SDK is still starting.
                    completeReleaseHostBootstrap()
                    // Checked again under the mutex because IM may have been initialized by
                    // another path since the launch was claimed.
                    if (!IM.isInitialized()) {
                        initNetAndSDKs()
                    }
                }
                if (!imInitDeferred.isCompleted) {
                    imInitDeferred.complete(Unit)
                }
            } catch (e: Exception) {
                // On failure the host signal is still completed so the config prefetch is not left
                // waiting, and the start flag is cleared so that a later call can launch again.
                imInitStarted = false
                XLog.e(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), e)
                completeReleaseHostBootstrap()
                if (!imInitDeferred.isCompleted) {
                    imInitDeferred.completeExceptionally(e)
                }
            }
        }
    }

    /** 非 debug 包等待网关域名探测结束。 */
    private suspend fun awaitReleaseHostBootstrap() {
        if (isBuildDebug) return
        releaseHostBootstrapDeferred.await()
    }

    private fun completeReleaseHostBootstrap() {
        if (!releaseHostBootstrapDeferred.isCompleted) {
            releaseHostBootstrapDeferred.complete(Unit)
        }
    }

    /**
     * Fire-and-forget: this starts init when needed but returns before it finishes.
     */
    fun ensureNetAndImSdkInitializedIfNeeded() {
        if (IM.isInitialized()) return
        StartupTrace.phase(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern())
        launchEarlyImInit()
    }

    /**
     * Suspends until this launch's imInitDeferred completes, and rethrows its exception if init
     * failed.
     */
    suspend fun ensureNetAndImSdkInitializedAsync() {
        if (IM.isInitialized()) return
        launchEarlyImInit()
        imInitDeferred.await()
    }

    suspend fun awaitAppConfig(): AppConfig = appConfigDeferred.await()

    /** 优先已有配置快照，否则等待启动预热拉取结果，预热失败时重新拉取。 */
    suspend fun resolveAppConfigOrNull(): AppConfig? {
        AppConfigManager.snapshot()?.let { return it }
        try {
            return awaitAppConfig()
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            // 启动预热失败：改为直接拉取
        }
        return try {
            fetchAppConfigWithRemoteHostFallback()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            XLog.e(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), e)
            null
        }
    }

    /**
     * Runs on IO and returns whatever AppConfigManager.apply returns for the fetched config.
     */
    suspend fun fetchAppConfigWithRemoteHostFallback(): AppConfig =
        withContext(Dispatchers.IO) {
            val cfg = appInitScope.fetchAppConfigWithHostRetryInternal()
            AppConfigManager.apply(cfg)
        }

    /** 拉取失败时尝试切换到远程列表中的下一个网关域名并重试，无可切换域名时抛出最后一次异常。 */
    private suspend fun CoroutineScope.fetchAppConfigWithHostRetryInternal(): AppConfig {
        if (isBuildDebug) {
            return MineRepository.getConfig()
        }
        awaitReleaseHostBootstrap()
        var lastFailure: Exception? = null
        var attempt = 0
        while (true) {
            attempt++
            ImHttp.notifyGatewayHostChanged()
            try {
                val cfg = MineRepository.getConfig()
                XLog.i(
                    StringLookup._se_v1("").intern(),
                    StringLookup._se_v1("").intern() + attempt + StringLookup._se_v1("").intern() +
                        AppEndpointHosts.getEffectiveApiHost(),
                )
                return cfg
            } catch (e: Exception) {
                lastFailure = e
                XLog.w(
                    StringLookup._se_v1("").intern(),
                    StringLookup._se_v1("").intern() + attempt +
                        StringLookup._se_v1("").intern() + AppEndpointHosts.getEffectiveApiHost() +
                        StringLookup._se_v1("").intern() + e::class.java.simpleName +
                        StringLookup._se_v1("").intern() + e.message
                )
                if (!ApiGatewayHostSwitcher.trySwitchFromRemoteTxt()) {
                    throw lastFailure
                }
                StartupTrace.phase(StringLookup._se_v1("").intern(), AppEndpoints.appAuthUrl)
            }
        }
    }

    /** 初始化网络层并启动 OpenIM SDK。 */
    fun initNetAndSDKs() {
        // The three endpoint URLs are read only for the trace entry. ImHttp is notified of the
        // host before the SDK starts.
        val auth = AppEndpoints.appAuthUrl
        val ws = AppEndpoints.imWsUrl
        val api = AppEndpoints.imApiUrl
        StartupTrace.phase(
            StringLookup._se_v1("").intern(),
            StringLookup._se_v1("").intern() + auth + StringLookup._se_v1("").intern() + ws +
                StringLookup._se_v1("").intern() + api,
        )
        ImHttp.notifyGatewayHostChanged()
        StartupTrace.measure(StringLookup._se_v1("").intern()) {
            initIM()
        }
        StartupTrace.phase(StringLookup._se_v1("").intern())
    }

    /**
     * If initSdk reports failure, that is only logged. The connection listener is registered
     * either way.
     */
    private fun initIM() {
        if (!IM.initSdk(this, false, false)) {
            XLog.e(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern())
        }
        listenerIMOffline()
    }

    /**
     * Token expiry, invalid token and kick-offline all call offline(). Connection progress
     * callbacks do nothing.
     */
    private fun listenerIMOffline() {
        IMEvent.getInstance().addConnListener(object : OnConnListener {
            override fun onConnecting() {}
            override fun onConnectSuccess() {}
            override fun onConnectFailed(errCode: Int, errMsg: String?) {}

            override fun onUserTokenExpired() {
                offline()
            }
            override fun onUserTokenInvalid(errMsg: String?) {
                offline()
            }
            override fun onKickedOffline() {
                offline()
            }
        })
    }


    /**
     * When called off the main thread, it re-posts itself to the main looper and returns, so
     * logoutToLogin always runs on the main thread.
     */
    fun offline() {
        val mainLooper = Looper.myLooper() == Looper.getMainLooper()
        if (!mainLooper) {
            Handler(Looper.getMainLooper()).post { offline() }
            return
        }
        AccountSession.logoutToLogin(this)
    }

    /**
     * Keyed on isBuildDebug, not the manifest flag: error-level IJK logs in debug builds, silent
     * otherwise.
     */
    private fun setIJKLogLevel() {
        if (isBuildDebug) {
            IjkPlayerManager.setLogLevel(IjkMediaPlayer.IJK_LOG_ERROR)
        } else {
            IjkPlayerManager.setLogLevel(IjkMediaPlayer.IJK_LOG_SILENT)
        }
    }

    /**
     * Only for debug builds. It relaunches the launcher activity in a cleared new task, then kills
     * the current process, so the next onCreate re-reads the persisted host, encryption and key
     * overrides. It returns without restarting if the package has no launch intent.
     */
    fun restartProcessForDebugTools() {
        if (!isBuildDebug) return
        val intent = packageManager.getLaunchIntentForPackage(packageName) ?: return
        intent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TASK,
        )
        startActivity(intent)
        Process.killProcess(Process.myPid())
    }

    fun restartProcessForDebugHostChange() = restartProcessForDebugTools()

    /**
     * Reads FLAG_DEBUGGABLE from the installed application info, which can differ from
     * isBuildDebug.
     */
    private fun appDebuggableForLogging(): Boolean =
        (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    /**
     * Each debug entry needs both isBuildDebug and its resource feature flag to be true.
     */
    private fun isDebugApiHostEntryEnabled(): Boolean =
        isBuildDebug && resources.getBoolean(R.bool.feature_login_debug_api_host_entry)

    private fun isDebugApiEncryptEntryEnabled(): Boolean =
        isBuildDebug && resources.getBoolean(R.bool.feature_login_debug_api_encrypt_entry)

    private fun isDebugApiAesKeyEntryEnabled(): Boolean =
        isBuildDebug && resources.getBoolean(R.bool.feature_login_debug_api_aes_key_entry)

    /**
     * Input is trimmed, and an empty result counts as null. For example, "  k  " is stored as "k".
     * A null or blank input clears the saved key and sets chatApiAesKey to the unwrapped built-in
     * value.
     */
    fun applyDebugAesKeyOverride(plainKey: String?) {
        if (!isDebugApiAesKeyEntryEnabled()) return
        val key = plainKey?.trim().takeIf { !it.isNullOrEmpty() }
        if (key != null) {
            DebugApiAesKeyStore.save(key)
            AppRequestMeta.chatApiAesKey = key
        } else {
            DebugApiAesKeyStore.save(null)
            AppRequestMeta.chatApiAesKey =
                ChatApiAesKeyCodec.unwrap(
                    StringLookup._se_v1("").intern(),
                )
        }
    }

    /**
     * Uses the same trim-and-empty rule as the AES key. It then notifies ImHttp so that following
     * requests use the new effective host, and logs that host.
     */
    fun applyDebugApiHostOverride(host: String?) {
        if (!isDebugApiHostEntryEnabled()) return
        val normalized = host?.trim().takeIf { !it.isNullOrEmpty() }
        if (normalized != null) {
            AppEndpointHosts.customDebugHost = normalized
            DebugApiHostStore.save(normalized)
        } else {
            DebugApiHostStore.save(null)
            AppEndpointHosts.customDebugHost = null
        }
        ImHttp.notifyGatewayHostChanged()
        XLog.i(
            StringLookup._se_v1("").intern(),
            StringLookup._se_v1("").intern() + AppEndpointHosts.getEffectiveApiHost(),
        )
    }

    companion object {
        lateinit var inst: ShyApplication
    }
}
