package io.openim.android.ouicore.utils

import android.net.Uri
import apkmanager.stringen.v1.StringLookup
import java.util.Locale

/**
 * Endpoint URLs derived from [effectiveApiHost] = [AppEndpointHosts.getEffectiveApiHost].
 */
object AppEndpoints {

    internal fun isChatImageObjectName(objectName: String): Boolean {
        val n = objectName.trimStart('/').lowercase(Locale.ROOT)
        return n.startsWith(StringLookup._se_v1("").intern()) ||
            n.startsWith(StringLookup._se_v1("").intern())
    }

    fun toObjectName(urlOrPath: String?): String {
        val t = urlOrPath?.trim().orEmpty()
        if (t.isEmpty()) return ""
        return when {
            t.startsWith(StringLookup._se_v1("").intern(), ignoreCase = true) ||
                t.startsWith(StringLookup._se_v1("").intern(), ignoreCase = true) ->
                runCatching {
                    val u = Uri.parse(t)
                    val fileId = u.getQueryParameter(StringLookup._se_v1("").intern())
                    val path = u.path.orEmpty()
                    when {
                        path.endsWith(StringLookup._se_v1("").intern()) &&
                            !fileId.isNullOrBlank() -> fileId.trimStart('/')
                        else -> u.path.orEmpty().trimStart('/')
                    }
                }.getOrDefault("").ifEmpty { t.substringBefore('?').trimStart('/') }
            else -> t.substringBefore('?').trimStart('/')
        }
    }

    /**
     * Map a URL, relative object key or path to the app auth proxy URL.
     * Local media paths and absolute URLs that cannot be converted are returned as-is; otherwise blank.
     */
    fun resolveObjectUrl(urlOrPath: String?): String {
        val raw = urlOrPath?.trim().orEmpty()
        if (raw.isEmpty()) return ""
        if (raw.isLocalMediaPath()) return raw

        val objectName = toObjectName(raw)
        if (objectName.isNotEmpty()) {
            val isAbsoluteHttp =
                raw.startsWith(StringLookup._se_v1("").intern(), ignoreCase = true) ||
                    raw.startsWith(StringLookup._se_v1("").intern(), ignoreCase = true)
            val pathOfInputUrl =
                runCatching { Uri.parse(raw).path.orEmpty() }.getOrDefault("")
            // Absolute URLs whose path does not match and that are not chat image objects are kept as-is.
            if (isAbsoluteHttp &&
                (!pathOfInputUrl.endsWith(StringLookup._se_v1("").intern())) &&
                !isChatImageObjectName(objectName)
            ) {
                return raw
            }
            return joinAvatarProxyUrl(objectName)
        }
        if (raw.isAbsoluteHttpUrl()) return raw
        return ""
    }

    private fun String.isAbsoluteHttpUrl(): Boolean =
        startsWith(StringLookup._se_v1("").intern(), ignoreCase = true) ||
            startsWith(StringLookup._se_v1("").intern(), ignoreCase = true)

    private fun String.isLocalMediaPath(): Boolean =
        startsWith(StringLookup._se_v1("").intern(), ignoreCase = true) ||
            startsWith(StringLookup._se_v1("").intern(), ignoreCase = true) ||
            (startsWith(StringLookup._se_v1("").intern()) && !isChatImageObjectName(this))

    /**
     * Normalize to a file access URL; absolute URLs with a non-matching path are kept as-is,
     * matching object names are returned directly, everything else goes through [resolveObjectUrl].
     */
    fun resolveFileAccessUrl(urlOrPath: String?): String {
        val raw = urlOrPath?.trim().orEmpty()
        if (raw.isEmpty()) return ""
        if (raw.isAbsoluteHttpUrl()) {
            val path = runCatching { Uri.parse(raw).path.orEmpty() }.getOrDefault("")
            if (!path.endsWith(StringLookup._se_v1("").intern())) return raw
        }
        val objectName = toObjectName(raw)
        if (objectName.startsWith(StringLookup._se_v1("").intern())) {
            return if (raw.isAbsoluteHttpUrl()) raw else objectName
        }
        return resolveObjectUrl(raw)
    }

    private const val HTTPS = ""
    private const val WSS = ""

    val effectiveApiHost: String
        get() = AppEndpointHosts.getEffectiveApiHost()

    private val resolvedAppAuth: String
        get() {
            return StringLookup._se_v1("").intern() + effectiveApiHost + StringLookup._se_v1("").intern()
        }

    private val resolvedImApi: String
        get() {
            return StringLookup._se_v1("").intern() + effectiveApiHost + StringLookup._se_v1("").intern()
        }

    private val resolvedImWs: String
        get() {
            return StringLookup._se_v1("").intern() + effectiveApiHost + StringLookup._se_v1("").intern()
        }

    /** IM HTTP API base URL. */
    val imApiUrl: String
        get() = resolvedImApi

    /** App auth base URL; the object proxy URL is built on it. */
    val appAuthUrl: String
        get() = resolvedAppAuth

    /** IM WebSocket URL. */
    val imWsUrl: String
        get() = resolvedImWs

    /** Join IM API: [imApiUrl] and [relativePath] with a single separator. */
    fun joinImApiPath(relativePath: String): String =
        imApiUrl.trimEnd('/') + StringLookup._se_v1("").intern() + relativePath.trimStart('/')

    /** Build the proxy URL on [appAuthUrl] for the object name of [relativePath]. */
    fun joinAvatarProxyUrl(relativePath: String): String {
        val objectName = toObjectName(relativePath)
        return appAuthUrl.trimEnd('/') + StringLookup._se_v1("").intern() + Uri.encode(objectName, StringLookup._se_v1("").intern())
    }
}
