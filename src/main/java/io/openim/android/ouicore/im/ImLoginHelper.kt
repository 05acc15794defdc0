/*
 * Drives the IM SDK login and logout around one shared client, and recovers when the local
 * database files are unusable. A login first checks whether the client already holds this user,
 * and if so succeeds at once. If it holds another user, the login logs out and then re-enters
 * once. Otherwise it claims loginInProgress under loginLock, or queues its callback in
 * pendingWaiters if a login is already running, and hands off to startSdkLogin. SDK failures there
 * may lead to one delayed retry, or to one retry after deleting sidecar or all database files, and
 * every outcome ends in finishLoginSuccess or finishLoginError, which clear the flag and answer
 * the queued callers.
 */
package io.openim.android.ouicore.im

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import apkmanager.stringen.v1.H7f96fc5e
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnBase
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.nio.charset.StandardCharsets
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

/**
 * IM SDK login / logout. When the local database is unusable, its files are
 * repaired or deleted and the login is retried once.
 */
object ImLoginHelper {
    private const val TAG = ""
    private const val DB_NAME_PREFIX = ""
    /**
     * Error code that triggers the one-time bootstrap-and-retry path in startSdkLogin.
     */
    private const val RESOURCE_NOT_READY = 10004
    /**
     * Delay before that retry, which is posted on the main thread.
     */
    private const val RESOURCE_RETRY_MS = 250L
    /**
     * Upper bound a waiting logout gives the SDK callback before onDone runs anyway.
     */
    private const val LOGOUT_WAIT_MS = 1500L

    /**
     * Main-thread handler used for logout timeouts, onDone delivery and the delayed login retry.
     */
    private val MAIN_HANDLER = Handler(Looper.getMainLooper())

    /**
     * One row of a deletion report; deleted is false whenever existed is false, because deletion
     * is only tried on files that exist.
     */
    data class DeleteDbFileResult(val name: String, val existed: Boolean, val deleted: Boolean) {
        override fun toString(): String =
            "${H7f96fc5e._se_v1("").intern()}$name${H7f96fc5e._se_v1("").intern()}$existed${H7f96fc5e._se_v1("").intern()}$deleted${H7f96fc5e._se_v1("").intern()}"
    }

    /**
     * Guards loginInProgress and pendingWaiters together, so claiming, queueing and draining
     * cannot interleave.
     */
    private val loginLock = Any()

    /**
     * Set when a login starts and cleared only by drainWaiters, so every path out of startSdkLogin
     * must end in finishLoginSuccess or finishLoginError, or later calls keep being queued.
     */
    @Volatile
    private var loginInProgress = false

    /** Callbacks of login calls made while another login is still running. */
    private val pendingWaiters = mutableListOf<OnBase<String>>()

    /**
     * Alias of isLocalDbUnusableError; code is passed through unchanged.
     */
    fun isCorruptedDatabaseError(code: Int, error: String?): Boolean =
        isLocalDbUnusableError(code, error)

    /**
     * Matches only on the lowercased message and ignores code; a null or empty message never
     * counts.
     */
    fun isDiskIoDatabaseError(code: Int, error: String?): Boolean {
        if (TextUtils.isEmpty(error)) return false
        val msg = error!!.lowercase(Locale.ROOT)
        return msg.contains(H7f96fc5e._se_v1("").intern()) ||
                msg.contains(H7f96fc5e._se_v1("").intern()) || msg.contains(H7f96fc5e._se_v1("").intern()) || msg.contains(H7f96fc5e._se_v1("").intern()) || msg.contains(H7f96fc5e._se_v1("").intern()) || msg.contains(H7f96fc5e._se_v1("").intern())
    }

    /**
     * Anything isDiskIoDatabaseError accepts counts. Beyond that, an empty message falls back to
     * code 10006 alone, and a non-empty message is matched by substring whatever the code.
     */
    fun isLocalDbUnusableError(code: Int, error: String?): Boolean {
        if (isDiskIoDatabaseError(code, error)) return true
        if (TextUtils.isEmpty(error)) {
            return code == 10006
        }
        val msg = error!!.lowercase(Locale.ROOT)
        return msg.contains(H7f96fc5e._se_v1("").intern()) ||
                msg.contains(H7f96fc5e._se_v1("").intern()) ||
                msg.contains(H7f96fc5e._se_v1("").intern()) ||
                msg.contains(H7f96fc5e._se_v1("").intern()) ||
                msg.contains(H7f96fc5e._se_v1("").intern()) ||
                msg.contains(H7f96fc5e._se_v1("").intern())
    }

    /**
     * Starts with every retry flag off, so each kind of retry can run at most once per call chain.
     */
    fun login(callback: OnBase<String>, userID: String, imToken: String) {
        loginInternal(callback, userID, imToken, retriedAfterDbRepair = false, retriedResourceWait = false, switchRetried = false)
    }

    /**
     * Status values other than 2 and 3 skip the SDK call and finish at once. With waitSdk true,
     * onDone waits for the SDK callback or LOGOUT_WAIT_MS, whichever comes first; with waitSdk
     * false, it runs right after the SDK logout is issued.
     */
    fun logout(onDone: () -> Unit, waitSdk: Boolean = true) {
        val status = OpenIMClient.getInstance().loginStatus
        if (status != 3 && status != 2) {
            lastSdkUserId = null
            LogoutTrace.phase(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern() + status)
            notifyOnMain(onDone)
            return
        }
        // Start time used to log how long the SDK took.
        val t0 = SystemClock.elapsedRealtime()
        // Shared by the timeout and the SDK callbacks; compareAndSet lets only the first caller
        // through.
        val completed = AtomicBoolean(false)
        // lateinit because completeUi refers to the runnable, and the runnable itself calls
        // completeUi.
        lateinit var timeoutRunnable: Runnable
        // Runs onDone only once, whichever of timeout / SDK callback comes first.
        fun completeUi(detail: String) {
            // Cancels the pending timeout even when this call loses the race, so a late callback
            // leaves nothing posted.
            MAIN_HANDLER.removeCallbacks(timeoutRunnable)
            if (!completed.compareAndSet(false, true)) return
            LogoutTrace.phase(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern() + detail)
            notifyOnMain(onDone)
        }
        // If the SDK stays silent for 1500 ms, onDone runs from here; an SDK callback that arrives
        // later finds completed set and does nothing.
        timeoutRunnable = Runnable {
            if (completed.get()) return@Runnable
            val sdkMs = SystemClock.elapsedRealtime() - t0
            LogoutTrace.phase(
                H7f96fc5e._se_v1("").intern(),
                H7f96fc5e._se_v1("").intern() + sdkMs + H7f96fc5e._se_v1("").intern()
            )
            completeUi(H7f96fc5e._se_v1("").intern())
        }
        // The timeout is armed only when waiting; otherwise the completeUi call after the SDK call
        // runs immediately.
        if (waitSdk) {
            MAIN_HANDLER.postDelayed(timeoutRunnable, LOGOUT_WAIT_MS)
        }
        LogoutTrace.phase(
            H7f96fc5e._se_v1("").intern(),
            H7f96fc5e._se_v1("").intern() + status + H7f96fc5e._se_v1("").intern() + lastSdkUserId + H7f96fc5e._se_v1("").intern() + waitSdk
        )
        // Both SDK outcomes clear lastSdkUserId, so the next isSameLoggedUser check falls back to
        // BaseApp's bound user.
        OpenIMClient.getInstance().logout(SafeOnBase.bindGlobal({
            lastSdkUserId = null
            val sdkMs = SystemClock.elapsedRealtime() - t0
            LogoutTrace.phase("", "" + sdkMs + "")
            if (waitSdk) completeUi("")
        }, { errCode, err ->
            lastSdkUserId = null
            val sdkMs = SystemClock.elapsedRealtime() - t0
            XLog.w(
                H7f96fc5e._se_v1("").intern(),
                H7f96fc5e._se_v1("").intern() + errCode + H7f96fc5e._se_v1("").intern() + err
            )
            LogoutTrace.phase(
                H7f96fc5e._se_v1("").intern(),
                H7f96fc5e._se_v1("").intern() + errCode + H7f96fc5e._se_v1("").intern() + sdkMs + H7f96fc5e._se_v1("").intern()
            )
            if (waitSdk) completeUi(H7f96fc5e._se_v1("").intern())
        }))
        // Without waiting, onDone is scheduled before the SDK answers; the SDK callbacks still
        // clear lastSdkUserId but skip completeUi.
        if (!waitSdk) completeUi("")
    }

    /**
     * Runs the block inline on the main thread and posts it otherwise, so onDone always executes
     * on the main thread.
     */
    private fun notifyOnMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else MAIN_HANDLER.post(block)
    }

    private fun loginInternal(
        callback: OnBase<String>,
        userID: String,
        imToken: String,
        retriedAfterDbRepair: Boolean,
        retriedResourceWait: Boolean,
        switchRetried: Boolean,
    ) {
        // Results for this caller are delivered through the weak reference; the strong callback is
        // only forwarded to retries and, when queued, to pendingWaiters.
        val callbackRef = WeakReference(callback)
        // With loginStatus 3 and the same user, success is reported at once, without touching
        // loginInProgress or the SDK.
        if (OpenIMClient.getInstance().loginStatus == 3) {
            if (isSameLoggedUser(userID)) {
                lastSdkUserId = userID
                callbackRef.get()?.onSuccess("")
                return
            }
            // Another user is logged in: log out first, then try once more.
            if (!switchRetried) {
                XLog.w(
                    H7f96fc5e._se_v1("").intern(),
                    H7f96fc5e._se_v1("").intern() + lastSdkUserId + H7f96fc5e._se_v1("").intern() + userID + H7f96fc5e._se_v1("").intern()
                )
                logout({
                    loginInternal(
                        callback,
                        userID,
                        imToken,
                        retriedAfterDbRepair,
                        retriedResourceWait,
                        switchRetried = true,
                    )
                }, waitSdk = true)
                return
            }
            XLog.w(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern() + userID)
        }
        // A concurrent call parks its callback and returns; it is answered with the running
        // login's result even if its userID differs.
        synchronized(loginLock) {
            if (loginInProgress) {
                XLog.w(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern() + userID)
                pendingWaiters.add(callback)
                return
            }
            loginInProgress = true
        }
        // Called before the first SDK attempt; the sidecar repair path calls it again after
        // deleting files.
        ImSqliteCompat.prepareClosedDatabase(userID)
        startSdkLogin(callbackRef, callback, userID, imToken, retriedAfterDbRepair, retriedResourceWait)
    }

    /**
     * Draining first clears loginInProgress before any callback runs, so a callback may start a
     * new login.
     */
    private fun finishLoginSuccess(primary: WeakReference<OnBase<String>>, data: String?) {
        val waiters = drainWaiters()
        primary.get()?.onSuccess(data)
        // Waiters get an empty string in place of a null payload, while the primary callback gets
        // data as it is.
        waiters.forEach { it.onSuccess(data ?: "") }
    }

    private fun finishLoginError(primary: WeakReference<OnBase<String>>, code: Int, error: String?) {
        val waiters = drainWaiters()
        primary.get()?.onError(code, error)
        waiters.forEach { it.onError(code, error) }
    }

    /**
     * Copies and clears under the lock, so callbacks run outside it and a waiter added afterwards
     * belongs to the next login.
     */
    private fun drainWaiters(): List<OnBase<String>> = synchronized(loginLock) {
        loginInProgress = false
        if (pendingWaiters.isEmpty()) emptyList()
        else pendingWaiters.toList().also { pendingWaiters.clear() }
    }

    private fun startSdkLogin(
        callbackRef: WeakReference<OnBase<String>>,
        callback: OnBase<String>,
        userID: String,
        imToken: String,
        retriedAfterDbRepair: Boolean,
        retriedResourceWait: Boolean,
    ) {
        // Each branch of the error handler either retries, schedules a retry, or finishes, which
        // keeps loginInProgress balanced.
        OpenIMClient.getInstance().login(
            SafeOnBase.bindGlobal({ s ->
                lastSdkUserId = userID
                finishLoginSuccess(callbackRef, s)
            }, { code, error ->
                if (code == 10102) {
                    lastSdkUserId = userID
                    finishLoginSuccess(callbackRef, "")
                    return@bindGlobal
                }
                val tag = H7f96fc5e._se_v1("").intern()

                // SDK resources not ready yet: bootstrap the session and retry once.
                if (code == RESOURCE_NOT_READY && !retriedResourceWait) {
                    XLog.w(tag, H7f96fc5e._se_v1("").intern() + userID)
                    ImSdkReadiness.ensureSessionBootstrap()
                    // After RESOURCE_RETRY_MS, a loginStatus of 3 counts as done. Otherwise the
                    // login is retried with retriedResourceWait true, so a second such error falls
                    // through to the checks below.
                    MAIN_HANDLER.postDelayed({
                        if (OpenIMClient.getInstance().loginStatus == 3) {
                            finishLoginSuccess(callbackRef, "")
                        } else {
                            startSdkLogin(
                                callbackRef,
                                callback,
                                userID,
                                imToken,
                                retriedAfterDbRepair,
                                retriedResourceWait = true,
                            )
                        }
                    }, RESOURCE_RETRY_MS)
                    return@bindGlobal
                }

                // Database recovery runs at most once per chain; a second unusable-database error
                // ends in finishLoginError.
                if (!retriedAfterDbRepair && isLocalDbUnusableError(code, error)) {
                    // Directory writability and read-only files in this snapshot decide between
                    // the light sidecar repair and full deletion.
                    val storageSnapshot = ImStorageProbe.probe(userId = userID)
                    // Disk I/O error with a writable directory: only the sidecar files are removed.
                    if (isDiskIoDatabaseError(code, error) && storageSnapshot.dirCanWrite && !storageSnapshot.hasReadOnlyDbFile) {
                        ImConnBuglyReporter.reportDbDiskIo(userID, code, error, storageSnapshot)
                        setLocalDatabaseWritable(userID, writable = true)
                        val sidecar = deleteLocalDatabaseSidecars(userID)
                        ImSqliteCompat.prepareClosedDatabase(userID)
                        ImDbRecoverDiagnostics.event(
                            H7f96fc5e._se_v1("").intern(),
                            H7f96fc5e._se_v1("").intern() + sidecar.joinToString(H7f96fc5e._se_v1("").intern()) {
                                "${it.name}${H7f96fc5e._se_v1("").intern()}${it.existed}${H7f96fc5e._se_v1("").intern()}${it.deleted}"
                            },
                        )
                        XLog.w(tag, H7f96fc5e._se_v1("").intern() + userID)
                        startSdkLogin(callbackRef, callback, userID, imToken, retriedAfterDbRepair = true, retriedResourceWait = retriedResourceWait)
                        return@bindGlobal
                    }
                    // Full path: every database file for the user is targeted, and a retry follows
                    // only if the main file is reported deleted.
                    ImConnBuglyReporter.reportDbCorrupt(userID, code, error)
                    setLocalDatabaseWritable(userID, writable = true)
                    val files = deleteLocalDatabaseDetailed(userID)
                    ImDbRecoverDiagnostics.event(
                        H7f96fc5e._se_v1("").intern(),
                        H7f96fc5e._se_v1("").intern() + files.joinToString(H7f96fc5e._se_v1("").intern()) {
                            "${it.name}${H7f96fc5e._se_v1("").intern()}${it.existed}${H7f96fc5e._se_v1("").intern()}${it.deleted}"
                        },
                    )
                    // The main file's name is the bare base. If it did not exist beforehand or
                    // could not be deleted, the error is reported instead of retried.
                    if (files.any { it.name == H7f96fc5e._se_v1("").intern() + userID + H7f96fc5e._se_v1("").intern() && it.deleted }) {
                        XLog.w(tag, H7f96fc5e._se_v1("").intern() + userID)
                        startSdkLogin(callbackRef, callback, userID, imToken, retriedAfterDbRepair = true, retriedResourceWait = retriedResourceWait)
                        return@bindGlobal
                    }
                    XLog.e(tag, H7f96fc5e._se_v1("").intern() + userID)
                }

                // Reached for every error not handled above, including a full deletion that
                // failed.
                finishLoginError(callbackRef, code, error)
            }), userID, imToken
        )
    }

    /**
     * Written on every SDK success path and cleared on every logout outcome; read by
     * isSameLoggedUser and logged by logout.
     */
    @Volatile
    private var lastSdkUserId: String? = null

    /**
     * A non-blank lastSdkUserId decides alone. Only when it is null or blank is BaseApp's login
     * user compared, and a blank bound user never matches.
     */
    private fun isSameLoggedUser(userID: String): Boolean {
        val last = lastSdkUserId
        if (!last.isNullOrBlank()) return last == userID
        val bound = BaseApp.inst().loginUserId()
        return !bound.isNullOrBlank() && bound == userID
    }

    /**
     * Returns four candidate paths whether or not they exist: the bare base name first, then the
     * base with three suffixes.
     */
    fun listLocalDatabaseFiles(userID: String): List<File> {
        if (TextUtils.isEmpty(userID)) return emptyList()
        val dir = File(IM.getStorageDir())
        val base = H7f96fc5e._se_v1("").intern() + userID + H7f96fc5e._se_v1("").intern()
        return listOf(
            File(dir, base),
            File(dir, base + H7f96fc5e._se_v1("").intern()),
            File(dir, base + H7f96fc5e._se_v1("").intern()),
            File(dir, base + H7f96fc5e._se_v1("").intern()),
        )
    }

    /**
     * Returns true if at least one file existed, whatever the permission change achieved.
     * setWritable with ownerOnly false targets all users, and chmod is the fallback when it
     * returns false.
     */
    fun setLocalDatabaseWritable(userID: String, writable: Boolean): Boolean {
        if (TextUtils.isEmpty(userID)) return false
        var any = false
        listLocalDatabaseFiles(userID).forEach { file ->
            if (!file.exists()) return@forEach
            if (!file.setWritable(writable, false)) {
                tryChmod(file, writable)
            }
            XLog.w(
                H7f96fc5e._se_v1("").intern(),
                H7f96fc5e._se_v1("").intern() + file.absolutePath + H7f96fc5e._se_v1("").intern() + writable + H7f96fc5e._se_v1("").intern() + file.canWrite()
            )
            any = true
        }
        return any
    }

    /**
     * Waits for the process, ignores its exit code and only logs exceptions.
     */
    private fun tryChmod(file: File, writable: Boolean) {
        val mode = if (writable) H7f96fc5e._se_v1("").intern() else H7f96fc5e._se_v1("").intern()
        try {
            Runtime.getRuntime().exec(arrayOf(H7f96fc5e._se_v1("").intern(), mode, file.absolutePath)).waitFor()
        } catch (e: Exception) {
            XLog.w(
                H7f96fc5e._se_v1("").intern(),
                H7f96fc5e._se_v1("").intern() + file.absolutePath + H7f96fc5e._se_v1("").intern() + e.message
            )
        }
    }

    /**
     * Deletes the base name with three suffixes but never the bare base. An empty userID or a
     * missing directory yields an empty list, and the caller still retries after that.
     */
    fun deleteLocalDatabaseSidecars(userID: String): List<DeleteDbFileResult> {
        if (TextUtils.isEmpty(userID)) return emptyList()
        val dir = File(IM.getStorageDir())
        if (!dir.isDirectory) return emptyList()
        setLocalDatabaseWritable(userID, writable = true)
        val base = H7f96fc5e._se_v1("").intern() + userID + H7f96fc5e._se_v1("").intern()
        return listOf(
            base + H7f96fc5e._se_v1("").intern(),
            base + H7f96fc5e._se_v1("").intern(),
            base + H7f96fc5e._se_v1("").intern(),
        ).map { name ->
            val file = File(dir, name)
            val existed = file.exists()
            val deleted = if (existed) deleteIfExists(file) else false
            DeleteDbFileResult(name, existed, deleted)
        }
    }

    /**
     * Like deleteLocalDatabaseSidecars but also includes the bare base name as the first entry.
     */
    fun deleteLocalDatabaseDetailed(userID: String): List<DeleteDbFileResult> {
        if (TextUtils.isEmpty(userID)) return emptyList()
        val dir = File(IM.getStorageDir())
        if (!dir.isDirectory) return emptyList()
        setLocalDatabaseWritable(userID, writable = true)
        val base = H7f96fc5e._se_v1("").intern() + userID + H7f96fc5e._se_v1("").intern()
        return listOf(
            base,
            base + H7f96fc5e._se_v1("").intern(),
            base + H7f96fc5e._se_v1("").intern(),
            base + H7f96fc5e._se_v1("").intern(),
        ).map { name ->
            val file = File(dir, name)
            val existed = file.exists()
            val deleted = if (existed) deleteIfExists(file) else false
            DeleteDbFileResult(name, existed, deleted)
        }
    }

    /**
     * True only when the main file existed and was deleted; an empty userID gives an empty report
     * and therefore false.
     */
    fun deleteLocalDatabase(userID: String): Boolean {
        val target = H7f96fc5e._se_v1("").intern() + userID + H7f96fc5e._se_v1("").intern()
        return deleteLocalDatabaseDetailed(userID).any { it.name == target && it.deleted }
    }

    /**
     * Logs a failed delete; a missing file returns false without logging.
     */
    private fun deleteIfExists(file: File): Boolean {
        if (!file.exists()) return false
        val deleted = file.delete()
        if (!deleted) XLog.e(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern() + file.absolutePath)
        return deleted
    }

    /**
     * Creates the directory if needed and removes three suffixed files before the write. Returns
     * false on an empty userID, a directory that cannot be created, or an IOException.
     */
    fun corruptLocalDatabaseForTest(userID: String): Boolean {
        val tag = H7f96fc5e._se_v1("").intern()
        if (TextUtils.isEmpty(userID)) return false
        val dir = File(IM.getStorageDir())
        if (!dir.exists() && !dir.mkdirs()) return false
        val base = H7f96fc5e._se_v1("").intern() + userID + H7f96fc5e._se_v1("").intern()
        deleteIfExists(File(dir, base + H7f96fc5e._se_v1("").intern()))
        deleteIfExists(File(dir, base + H7f96fc5e._se_v1("").intern()))
        deleteIfExists(File(dir, base + H7f96fc5e._se_v1("").intern()))
        return try {
            // Overwrites the database file with non-database content.
            FileOutputStream(File(dir, base)).use {
                it.write(
                    H7f96fc5e._se_v1("").intern()
                        .toByteArray(StandardCharsets.UTF_8)
                )
            }
            XLog.w(tag, H7f96fc5e._se_v1("").intern() + userID)
            true
        } catch (e: IOException) {
            XLog.e(tag, H7f96fc5e._se_v1("").intern() + userID, e)
            false
        }
    }
}
