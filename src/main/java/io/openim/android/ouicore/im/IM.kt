/*
 * Initializes the OpenIM SDK once per effective API host, under a lock and always on the main
 * thread. initSdk first moves itself to the main thread through runInitSdkOnMainThread. Under
 * initLock it then compares the current host with initializedApiHost, validates the URLs and
 * storage directory, builds an InitConfig with a pruned log directory, and calls
 * OpenIMClient.initSDK. sdkInitialized and initializedApiHost are the state shared with later
 * calls. They are set only after a successful init, which is also when IMEvent is initialized.
 */
package io.openim.android.ouicore.im

import android.app.Application
import android.os.Handler
import android.os.Looper
import apkmanager.stringen.v1.StringLookup
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.utils.AppEndpointHosts
import io.openim.android.ouicore.utils.AppEndpoints
import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.InitConfig
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * IM SDK 初始化工具类
 */
object IM{
    private const val TAG = ""

    /** 与 [InitConfig.setLogFilePath] 一致；放在内部存储，不依赖运行时外部存储权限 */
    private const val LOG_DIR_NAME = ""
    private const val LOG_RETENTION_DAYS = 3

    /**
     * Serializes initSdk so that the host comparison, the reset and the SDK call happen as one
     * step.
     */
    private val initLock = Any()
    /**
     * Volatile so that isInitialized can read it from any thread without taking initLock.
     */
    @Volatile
    private var sdkInitialized = false

    /** 记录已用于初始化的 API 地址；地址变更后再次 [initSdk] 会重新初始化 */
    @Volatile
    private var initializedApiHost: String? = null

    /**
     * Creates the log directory under the app's internal files if it is absent, and prunes old or
     * oversized logs on every init before the path is handed to the SDK.
     */
    private fun ensureLogDir(app: Application): File {
        val dir = File(app.filesDir, StringLookup._se_v1(LOG_DIR_NAME))
        if (!dir.exists()) dir.mkdirs()
        pruneOpenImLogs(dir)
        return dir
    }

    /**
     * 初始化 OpenIM SDK；调用方需传入 [Application]。
     * 使用 [AppEndpoints] 生成 apiUrl/wsUrl，API 地址取自 [AppEndpointHosts.getEffectiveApiHost]。
     *
     * @param isLogStandardOutputEnabled false 时关闭 OpenIM SDK 的 std 输出，默认与 [isDebug] 相同
     */
    fun initSdk(
        app: Application,
        isDebug: Boolean,
        isLogStandardOutputEnabled: Boolean = isDebug,
    ): Boolean {
        // 非主线程：整个初始化投递到主线程执行，避免持有 initLock 等待主线程时主线程又在等该锁
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Re-enters initSdk on the main thread and blocks this caller for up to 60 seconds. A
            // timeout returns false even if initialization finishes later.
            return runInitSdkOnMainThread { initSdk(app, isDebug, isLogStandardOutputEnabled) }
        }
        synchronized(initLock) {
            val apiHost = AppEndpointHosts.getEffectiveApiHost()
            // A matching host returns success without touching the SDK. A different host clears
            // the flag and falls through to a full re-initialization.
            if (sdkInitialized) {
                if (initializedApiHost == apiHost) {
                    XLog.d(TAG, StringLookup._se_v1("") + apiHost)
                    return true
                }
                XLog.w(
                    StringLookup._se_v1(TAG),
                    StringLookup._se_v1("") + initializedApiHost + StringLookup._se_v1("") + apiHost + StringLookup._se_v1(""),
                )
                //先重置一下初始化
                sdkInitialized = false
            }

            //先将tmp目录修改为当前应用下的！！
            ImSqliteCompat.ensureTempDir(app)

            val apiUrl = AppEndpoints.imApiUrl
            val wsUrl = AppEndpoints.imWsUrl
            val storageDir = getStorageDir()

            // Any non-null message aborts before the SDK is called. If the flag was just reset,
            // sdkInitialized stays false.
            validateInitConfig(apiHost, apiUrl, wsUrl, storageDir)?.let { msg ->
                XLog.e(TAG, StringLookup._se_v1("") + msg)
                return false
            }

            XLog.d(StringLookup._se_v1(TAG),
                StringLookup._se_v1("") + isDebug +
                StringLookup._se_v1("") + apiHost +
                StringLookup._se_v1("") + apiUrl +
                StringLookup._se_v1("") + wsUrl +
                StringLookup._se_v1("") + storageDir,
            )

            val config = InitConfig(apiUrl, wsUrl, storageDir)

            config.logFilePath = ensureLogDir(app).absolutePath

            // Debug 与 Release 均使用 logLevel=2
            if (isDebug) {
                config.logLevel = 2
            } else {
                config.logLevel = 2
            }
            // 仅在调试构建下开启 SDK 标准输出
            config.isLogStandardOutput = isDebug && isLogStandardOutputEnabled

            // This thread is already the main thread, so the lambda runs inline. IMEvent's
            // connListener is passed to the SDK.
            val ok = runInitSdkOnMainThread {
                OpenIMClient.getInstance().initSDK(app, config, IMEvent.getInstance().connListener)
            }
            // State is recorded only on success, so after a failure the next initSdk call tries
            // again from scratch.
            if (ok) {
                sdkInitialized = true
                initializedApiHost = apiHost
                IMEvent.getInstance().init()
                XLog.i(TAG, StringLookup._se_v1(""))
            } else {
                XLog.e(TAG, StringLookup._se_v1(""))
            }
            return ok
        }
    }

    /** 是否已成功调用 [OpenIMClient.initSDK] */
    fun isInitialized(): Boolean = sdkInitialized

    /** OpenIM LogFilePath 目录绝对路径 */
    fun getLogFilePath(): String =
        getStorageDir() + File.separator + StringLookup._se_v1(LOG_DIR_NAME)

    /**
     * Both the SDK data directory and getLogFilePath derive from BaseApp's filesDir.
     */
    fun getStorageDir(): String {
        // 可以自定义存储目录
        return BaseApp.inst().filesDir.absolutePath
    }

    /**
     * 删除超过保留天数的 OpenIM 日志，并在总大小超限时从最旧文件起删除（避免占满内部存储）。
     */
    private fun pruneOpenImLogs(dir: File) {
        // The cap is 50 * 1024 * 1024 = 52,428,800 bytes.
        val maxTotalBytes = 50L * 1024 * 1024
        // Three days = 3 * 86,400,000 = 259,200,000 ms before now. Files last modified earlier are
        // deleted in the first pass.
        val cutoff = System.currentTimeMillis() - LOG_RETENTION_DAYS * 24L * 60L * 60L * 1000L
        // listFiles returns null for an unreadable directory, and pruning is then skipped.
        val files = dir.listFiles()
            ?.filter { it.isFile }
            ?: return
        if (files.isEmpty()) return
        var deleted = 0
        for (f in files) {
            if (f.lastModified() < cutoff) {
                if (f.delete()) deleted++
            }
        }
        // The second pass re-lists after the age deletions, sorted oldest first, and deletes from
        // the front until the total is at or below the cap. For example, three 20 MiB files (60
        // MiB) lose the oldest, leaving 40 MiB. A file that fails to delete keeps its length in
        // total, but the loop still moves past it.
        var after = dir.listFiles()
            ?.filter { it.isFile }
            ?.sortedBy { it.lastModified() }
            ?: return
        var total = after.sumOf { it.length() }
        while (total > maxTotalBytes && after.isNotEmpty()) {
            val oldest = after.first()
            val len = oldest.length()
            if (oldest.delete()) {
                deleted++
                total -= len
            }
            after = after.drop(1)
        }
        if (deleted > 0) {
            XLog.i(
                StringLookup._se_v1(TAG),
                StringLookup._se_v1("") + deleted +
                    StringLookup._se_v1("") + total,
            )
        }
    }

    /**
     * [doInit]（[OpenIMClient.initSDK] 或整个 [initSdk]）在 Android 主线程调用：当前不在主线程时 [Handler.post] 到主线程，
     * 并用 [CountDownLatch] 等待返回（最多 60 秒）。
     */
    private fun runInitSdkOnMainThread(doInit: () -> Boolean): Boolean {
        // On the main thread the block runs directly; otherwise it is posted there and this thread
        // waits.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return doInit()
        }
        val result = AtomicBoolean(false)
        val latch = CountDownLatch(1)
        Handler(Looper.getMainLooper()).post {
            try {
                // Exceptions are logged and reported as false. finally always releases the latch,
                // so the waiting thread is not held for the full timeout.
                result.set(doInit())
            } catch (e: Exception) {
                XLog.e(StringLookup._se_v1(TAG), StringLookup._se_v1(""), e)
                result.set(false)
            } finally {
                latch.countDown()
            }
        }
        // After a timeout the posted block may still run and change state later, but this call has
        // already reported false.
        val ok = latch.await(60, TimeUnit.SECONDS)
        if (!ok) {
            XLog.e(StringLookup._se_v1(TAG), StringLookup._se_v1(""))
            return false
        }
        return result.get()
    }

    /**
     * Returns a message for the first failing check, or null when all pass. Host and data dir must
     * be non-blank. Each URL must start with its scheme prefix, ignoring case, and must still be
     * non-blank after that prefix and a second prefix are removed.
     */
    private fun validateInitConfig(
        host: String,
        apiUrl: String,
        wsUrl: String,
        dataDir: String,
    ): String? {
        if (host.isBlank()) return StringLookup._se_v1("")
        if (dataDir.isBlank()) return StringLookup._se_v1("")
        val schemeHttp = StringLookup._se_v1("")
        if (!apiUrl.startsWith(schemeHttp, ignoreCase = true)) {
            return StringLookup._se_v1("") + apiUrl
        }
        if (apiUrl.removePrefix(schemeHttp).removePrefix(StringLookup._se_v1("")).isBlank()) {
            return StringLookup._se_v1("") + apiUrl
        }
        val schemeWs = StringLookup._se_v1("")
        if (!wsUrl.startsWith(schemeWs, ignoreCase = true)) {
            return StringLookup._se_v1("") + wsUrl
        }
        if (wsUrl.removePrefix(schemeWs).removePrefix(StringLookup._se_v1("")).isBlank()) {
            return StringLookup._se_v1("") + wsUrl
        }
        return null
    }
}
