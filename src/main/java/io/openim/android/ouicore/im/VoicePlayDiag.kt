/*
 * Builds one-line diagnostic texts for voice playback and download failures and hands them to
 * VoiceDiagnosticLogger. tap and fail log the output of formatTap and formatFail, and both of
 * these build their shared fields with buildCommon. downloadFail reuses formatFail with only a
 * URL, an HTTP code and an exception class. hostOf, redactUrl and pathKind reduce paths and URLs
 * to a host, a query-free prefix or a category, so the log never holds more of a path than these.
 */
package io.openim.android.ouicore.im

import apkmanager.stringen.v1.H7f96fc5e
import java.io.File
import java.io.IOException
import java.net.URI

/**
 * 语音播放诊断。仅结构化字段。
 */
object VoicePlayDiag {

    const val PATH_RESOLVED = ""
    const val PATH_LOCAL = ""
    const val PATH_HTTP = ""
    const val PATH_EMPTY = ""

    const val ERR_EMPTY_PATH = ""
    const val ERR_PREPARE_STATE = ""
    const val ERR_PREPARE_IO = ""
    const val ERR_MEDIAPLAYER = ""
    const val ERR_DOWNLOAD_IO = ""
    const val ERR_DOWNLOAD_HTTP = ""

    /**
     * Returns the fallback for null or blank input, for input that starts with neither of two
     * prefixes (compared ignoring case), for a URI with no host, and for any parse failure, so it
     * never throws.
     */
    fun hostOf(url: String?): String {
        val fallback = H7f96fc5e._se_v1("").intern()
        if (url.isNullOrBlank()) return fallback
        val u = url.trim()
        if (!u.startsWith(H7f96fc5e._se_v1("").intern(), ignoreCase = true) &&
            !u.startsWith(H7f96fc5e._se_v1("").intern(), ignoreCase = true)
        ) return fallback
        return try {
            URI(u).host.takeIf { !it.isNullOrBlank() } ?: fallback
        } catch (e: Throwable) {
            fallback
        }
    }

    /** 脱敏：去掉 query，过长裁剪 */
    fun redactUrl(url: String?): String {
        if (url.isNullOrBlank()) return H7f96fc5e._se_v1("").intern()
        // The cut at the first '?' comes before the cut at '#', so the query and then the fragment
        // are dropped; for example "x/a.m4a?k=v#f" becomes "x/a.m4a".
        val base = url.trim().substringBefore('?').substringBefore('#')
        // A 100-character base keeps its first 80 characters plus a fixed suffix, while a base of
        // 80 or fewer passes unchanged.
        return if (base.length <= 80) base else base.take(80) + H7f96fc5e._se_v1("").intern()
    }

    fun pathKind(pathUsed: String?): String {
        if (pathUsed.isNullOrBlank()) return H7f96fc5e._se_v1("").intern()
        // Branches are tried in order and the first match wins: two prefixes compared ignoring
        // case, then a third compared exactly, else the default.
        return when {
            pathUsed.startsWith(H7f96fc5e._se_v1("").intern(), ignoreCase = true) ||
                pathUsed.startsWith(H7f96fc5e._se_v1("").intern(), ignoreCase = true) -> H7f96fc5e._se_v1("").intern()
            pathUsed.startsWith(H7f96fc5e._se_v1("").intern()) -> H7f96fc5e._se_v1("").intern()
            else -> H7f96fc5e._se_v1("").intern()
        }
    }

    /**
     * IOException and its subclasses map to the first type, and every other Throwable maps to the
     * second.
     */
    fun prepareErrorType(error: Throwable): String =
        if (error is IOException) H7f96fc5e._se_v1("").intern() else H7f96fc5e._se_v1("").intern()

    /**
     * Fields are added in a fixed order: the message id, or a placeholder when it is null or
     * blank, then the kind and the http flag, file facts for one kind, host fields, whether
     * soundPath is blank, the duration when given, and the redacted path last.
     */
    private fun buildCommon(
        clientMsgId: String?,
        pathUsed: String?,
        sourceUrl: String?,
        soundPath: String?,
        durationS: Long?,
    ): String = buildString {
        append(H7f96fc5e._se_v1("").intern())
            .append(clientMsgId?.takeIf { it.isNotBlank() } ?: H7f96fc5e._se_v1("").intern())
        val kind = pathKind(pathUsed)
        append(H7f96fc5e._se_v1("").intern()).append(kind)
        // isHttpPath is true only when pathKind returned this one value, and it gates both the
        // path host and the redacted path below.
        val isHttpPath = kind == H7f96fc5e._se_v1("").intern()
        append(H7f96fc5e._se_v1("").intern()).append(isHttpPath)
        // Existence and size are read from disk when the line is built, and a missing file logs 0
        // without calling length.
        if (kind == H7f96fc5e._se_v1("").intern() && !pathUsed.isNullOrBlank()) {
            val f = File(pathUsed)
            val exists = f.exists()
            append(H7f96fc5e._se_v1("").intern()).append(exists)
            append(H7f96fc5e._se_v1("").intern()).append(if (exists) f.length() else 0L)
        }
        if (isHttpPath) {
            append(H7f96fc5e._se_v1("").intern()).append(hostOf(pathUsed))
        }
        append(H7f96fc5e._se_v1("").intern()).append(hostOf(sourceUrl))
        append(H7f96fc5e._se_v1("").intern()).append(soundPath.isNullOrBlank())
        durationS?.let { append(H7f96fc5e._se_v1("").intern()).append(it) }
        if (!pathUsed.isNullOrBlank() && isHttpPath) {
            append(H7f96fc5e._se_v1("").intern()).append(redactUrl(pathUsed))
        }
    }

    /**
     * pathUsed and durationS are non-null here, unlike in fail, so a tap line always carries the
     * duration field.
     */
    fun tap(
        clientMsgId: String?,
        pathUsed: String,
        sourceUrl: String?,
        soundPath: String?,
        durationS: Long,
    ) {
        VoiceDiagnosticLogger.i(
            H7f96fc5e._se_v1("").intern(),
            formatTap(clientMsgId, pathUsed, sourceUrl, soundPath, durationS),
        )
    }

    /**
     * Returns the same text tap logs, made of buildCommon's fields only.
     */
    fun formatTap(
        clientMsgId: String?,
        pathUsed: String,
        sourceUrl: String?,
        soundPath: String?,
        durationS: Long,
    ): String = buildCommon(clientMsgId, pathUsed, sourceUrl, soundPath, durationS)

    /**
     * Every field except errorType is optional; when they are left null, buildCommon writes
     * placeholders and skips the duration, and what, extra, httpCode and exClass are skipped too.
     */
    fun fail(
        errorType: String,
        clientMsgId: String? = null,
        pathUsed: String? = null,
        sourceUrl: String? = null,
        soundPath: String? = null,
        durationS: Long? = null,
        what: Int? = null,
        extra: Int? = null,
        httpCode: Int? = null,
        exClass: String? = null,
    ) {
        VoiceDiagnosticLogger.e(
            H7f96fc5e._se_v1("").intern(),
            formatFail(
                errorType, clientMsgId, pathUsed, sourceUrl, soundPath, durationS, what, extra, httpCode,
                exClass,
            ),
        )
    }

    fun formatFail(
        errorType: String,
        clientMsgId: String? = null,
        pathUsed: String? = null,
        sourceUrl: String? = null,
        soundPath: String? = null,
        durationS: Long? = null,
        what: Int? = null,
        extra: Int? = null,
        httpCode: Int? = null,
        exClass: String? = null,
    ): String = buildString {
        // errorType comes first with one space after it, then the common fields, then what, extra
        // and httpCode in that order, and exClass only when it is not blank.
        append(H7f96fc5e._se_v1("").intern())
        append(errorType).append(' ')
        append(buildCommon(clientMsgId, pathUsed, sourceUrl, soundPath, durationS))
        what?.let { append("").append(it) }
        extra?.let { append("").append(it) }
        httpCode?.let { append("").append(it) }
        if (!exClass.isNullOrBlank()) {
            append("").append(exClass)
        }
    }

    /**
     * The URL is passed as pathUsed, so the path kind, the host and the redacted URL describe the
     * download target; the message id, source and duration stay at their defaults.
     */
    fun downloadFail(
        errorType: String,
        url: String?,
        httpCode: Int? = null,
        exClass: String? = null,
    ) {
        VoiceDiagnosticLogger.e(
            H7f96fc5e._se_v1("").intern(),
            formatFail(
                errorType,
                pathUsed = url,
                httpCode = httpCode,
                exClass = exClass,
            ),
        )
    }
}
