package io.openim.android.ouicore.utils

import apkmanager.stringen.v1.StringLookup

/**
 * App API host selection.
 * A non-blank [overrideHost] takes precedence over the build-time host, which is [customDebugHost]
 * (when non-blank) or [debugHost] while [useDebugApiHost] is set, and [releaseHost] otherwise.
 */
object AppEndpointHosts {
    private const val FALLBACK_RELEASE = ""
    private const val FALLBACK_DEBUG = ""

    var overrideHost: String? = null

    var customDebugHost: String? = null

    var debugHost: String = StringLookup._se_v1("").intern()
    var releaseHost: String = StringLookup._se_v1("").intern()
    var useDebugApiHost: Boolean = true

    /**
     * Sets [debugHost], [releaseHost] and [useDebugApiHost].
     */
    @JvmOverloads
    fun installFromApp(
        debugHost: String,
        releaseHost: String,
        useDebugApiHost: Boolean = true,
    ) {
        this.debugHost = debugHost
        this.releaseHost = releaseHost
        this.useDebugApiHost = useDebugApiHost
    }

    /**
     * Sets [overrideHost] to the trimmed host and logs the change; a non-blank override
     * takes precedence in [getEffectiveApiHost].
     */
    fun applyRemoteOverrideHost(rawHost: String) {
        val normalized = rawHost.trim()
        val prev = overrideHost
        overrideHost = normalized
        XLog.i(
            StringLookup._se_v1("").intern(),
            StringLookup._se_v1("").intern() + prev + StringLookup._se_v1("").intern() + overrideHost +
                    StringLookup._se_v1("").intern() + getBuildTimeApiHost() + StringLookup._se_v1("").intern() + getEffectiveApiHost()
        )
    }

    /**
     * Clears [overrideHost] so the build-time host applies again; does nothing if none is set.
     */
    fun clearRemoteOverride() {
        val prev = overrideHost ?: return
        overrideHost = null
        XLog.i(
            StringLookup._se_v1("").intern(),
            StringLookup._se_v1("").intern() + prev + StringLookup._se_v1("").intern() + getEffectiveApiHost()
        )
    }

    /** Build-time host, ignoring [overrideHost]. */
    fun getBuildTimeApiHost(): String =
        run {
            if (useDebugApiHost) {
                customDebugHost?.trim()
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { normalizeHost(it) }
                    ?: debugHost
            } else {
                releaseHost
            }
        }

    fun getEffectiveApiHost(): String =
        overrideHost?.trim()?.takeIf { it.isNotEmpty() }?.let { normalizeHost(it) }
            ?: getBuildTimeApiHost()

    /** Normalize to the bare host: cut query/fragment, the leading prefix and any path. */
    private fun normalizeHost(raw: String): String {
        var s = raw.trim()
        if (s.isEmpty()) return ""
        s.indexOfAny(charArrayOf('?', '#')).takeIf { it >= 0 }?.let { s = s.substring(0, it).trim() }
        when {
            s.startsWith(StringLookup._se_v1("").intern(), true) -> s = s.substring(8)
            s.startsWith(StringLookup._se_v1("").intern(), true) -> s = s.substring(7)
        }
        s.indexOf('/').takeIf { it >= 0 }?.let { s = s.substring(0, it) }
        return s.trim().trimEnd('/')
    }
}
