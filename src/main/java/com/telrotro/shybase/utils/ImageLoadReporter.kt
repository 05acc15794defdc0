/*
 * Sends each image-load failure to the crash reporter at most once per scene, URL, exception class
 * and message. It skips reporting when either of two extraInfo entries makes Constants.isGfUser
 * return true. It builds an ordered map holding the scene, URL, message, current user id and the
 * caller's extra info. This map is logged only when the debug flag is on, then passed to
 * BuglyCatchReporter. Any Exception raised while reporting is caught.
 */
package com.telrotro.shybase.utils

import apkmanager.stringen.v1.H7f96fc5e

import com.telrotro.shybase.bugly.BuglyCatchReporter
import com.telrotro.shybase.cache.UserCache

import io.openim.android.ouicore.debug.ImDebugFlags
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.utils.XLog

import java.util.concurrent.ConcurrentHashMap

object ImageLoadReporter {

    /**
     * This is a thread-safe, process-wide key set that is never cleared, so each key is reported
     * once for the life of the process.
     */
    private val reportedKeys = ConcurrentHashMap.newKeySet<String>()

    fun report(
        scene: String,
        url: String?,
        throwable: Throwable?,
        extraInfo: Map<String, String>? = null
    ) {
        val tag = H7f96fc5e._se_v1("").intern()
        val gf = extraInfo?.get(H7f96fc5e._se_v1("").intern())
        // The return comes before deduplication, so skipped calls leave no key behind.
        if (!gf.isNullOrBlank() && Constants.isGfUser(gf)) return
        val altGf = extraInfo?.get(H7f96fc5e._se_v1("").intern())
        if (!altGf.isNullOrBlank() && Constants.isGfUser(altGf)) return
        val safeScene = scene.ifBlank { H7f96fc5e._se_v1("").intern() }
        val safeUrl = url ?: ""
        val separator = H7f96fc5e._se_v1("").intern()
        // A null throwable gives empty class and message parts. The same URL can therefore still
        // be reported again with a different exception.
        val key = safeScene + separator + safeUrl + separator + throwable?.javaClass?.name.orEmpty() +
            separator + throwable?.message.orEmpty()
        // Each distinct failure is reported only once
        if (!reportedKeys.add(key)) return

        try {
            // Insertion order is kept. An extraInfo key equal to a base key overwrites that value
            // and keeps its position.
            val extensions = linkedMapOf<String, String>()
            extensions[H7f96fc5e._se_v1("").intern()] = safeScene
            extensions[H7f96fc5e._se_v1("").intern()] = safeUrl
            extensions[H7f96fc5e._se_v1("").intern()] = throwable?.message ?: ""
            extensions[H7f96fc5e._se_v1("").intern()] = UserCache.instance.user?.uid.orEmpty()
            extraInfo?.forEach { (k, v) -> extensions[k] = v }
            if (ImDebugFlags.glideLogEnabled) {
                val exceptionMessage = throwable?.message.orEmpty()
                XLog.e(
                    tag,
                    H7f96fc5e._se_v1("").intern() + safeScene + H7f96fc5e._se_v1("").intern() + safeUrl +
                        H7f96fc5e._se_v1("").intern() + exceptionMessage +
                        H7f96fc5e._se_v1("").intern() + extensions,
                    throwable
                )
            }
            val extraMsg = BuglyCatchReporter.buildExtraMsg(
                prefix = H7f96fc5e._se_v1("").intern() + safeScene,
                extraInfo = extensions
                    .mapKeys { (k, _) -> k.orEmpty() }
                    .mapValues { (_, v) -> v.orEmpty() }
            )
            BuglyCatchReporter.report(
                throwable ?: Exception(H7f96fc5e._se_v1("").intern()),
                extraMsg
            )
        } catch (e: Exception) {
            if (ImDebugFlags.glideLogEnabled) {
                XLog.e(tag, H7f96fc5e._se_v1("").intern() + safeScene, e)
            }
        }
    }
}
