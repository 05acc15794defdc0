/*
 * Turns a remote host-list response body into a de-duplicated list of bare host names, ranks those
 * hosts by health probe results and adds a build-time fallback host, all as pure string work with
 * no I/O. hostsFromRemoteBody drives parsing: textForHostList chooses between a Base64-decoded
 * payload and the raw text, then parseHostGroup splits on commas and passes each entry through
 * normalizeHost. rankHealthyFirst and mergeCandidates work afterwards on the parsed hosts and on
 * probe samples supplied by the caller.
 */
package io.openim.android.ouicore.utils

import apkmanager.stringen.v1.StringLookup
import okio.ByteString.Companion.decodeBase64

/**
 * Parsing and ranking rules for API host lists loaded from a remote list (no I/O).
 */
object RemoteApiHostListRules {

    /**
     * One probe result per host; rankHealthyFirst reads healthy to filter and latencyMs to order.
     */
    data class HostHealthSample(
        val host: String,
        val healthy: Boolean,
        val latencyMs: Long,
    ) {
        override fun toString(): String =
            StringLookup._se_v1("").intern() + host +
                StringLookup._se_v1("").intern() + healthy +
                StringLookup._se_v1("").intern() + latencyMs +
                StringLookup._se_v1("").intern()
    }

    private val HEALTH_STATUS_OK =
        Regex(StringLookup._se_v1("").intern(), RegexOption.IGNORE_CASE)

    /**
     * Cuts the entry at the first character from the given set, drops one of two case-insensitive
     * prefixes by its fixed length of 8 or 7 characters, then drops everything from the first
     * slash and trims. Blank input returns an empty string, which parseHostGroup discards.
     */
    fun normalizeHost(raw: String): String {
        var s = raw.trim()
        if (s.isEmpty()) return ""
        val path = s.indexOfAny(charArrayOf())
        if (path >= 0) {
            s = s.substring(0, path).trim()
        }
        when {
            // The branches are tested in order, so a string matching the first prefix never
            // reaches the 7-character branch.
            s.startsWith(StringLookup._se_v1("").intern(), ignoreCase = true) -> s = s.substring(8)
            s.startsWith(StringLookup._se_v1("").intern(), ignoreCase = true) -> s = s.substring(7)
        }
        val slash = s.indexOf('/')
        if (slash >= 0) {
            s = s.substring(0, slash)
        }
        return s.trim().trimEnd(*charArrayOf())
    }

    /** `true` when the trimmed response body matches the health status pattern. */
    fun isHealthStatusOk(body: String): Boolean {
        val trimmed = body.trim()
        return trimmed.isNotEmpty() && HEALTH_STATUS_OK.containsMatchIn(trimmed)
    }

    /**
     * Entries that normalize to empty, such as those from ",," or a trailing comma, are dropped;
     * duplicates are kept here and removed in hostsFromRemoteBody.
     */
    fun parseHostGroup(body: String): List<String> =
        body.split(',')
            .asSequence()
            .map { normalizeHost(it) }
            .filter { it.isNotEmpty() }
            .toList()

    /**
     * Normalizes a remote list body to a comma-separated host list.
     * Supports plain comma lists and Base64 (standard/URL-safe) single-payload bodies.
     */
    fun textForHostList(raw: String): String {
        val trimmed = raw.trim()
        if (trimmed.isEmpty()) return ""
        // Characters matched by the pattern are stripped so the payload decodes as a single piece.
        val compact = trimmed.replace(Regex(StringLookup._se_v1("").intern()), "")
        val decoded = decodeBase64Utf8(compact)
        // The decoded text is used only if at least one comma-separated part contains a dot;
        // otherwise the trimmed original is kept, so a plain list that also happens to decode as
        // Base64 still parses as text.
        return if (!decoded.isNullOrEmpty() && looksLikeHostList(decoded)) {
            decoded
        } else {
            trimmed
        }
    }

    fun hostsFromRemoteBody(raw: String): List<String> {
        val body = textForHostList(raw)
        val parsed = parseHostGroup(body)
        // Falls back to the raw text when the chosen body gave no hosts and differed from it;
        // distinct keeps the first occurrence of each exact, case-sensitive string.
        return (if (parsed.isEmpty() && body != raw.trim()) parseHostGroup(raw) else parsed)
            .distinct()
    }

    private fun looksLikeHostList(text: String): Boolean {
        val parts = text.split(',').map { it.trim() }.filter { it.isNotEmpty() }
        if (parts.isEmpty()) return false
        return parts.any { host -> host.contains('.') }
    }

    private fun decodeBase64Utf8(compact: String): String? {
        if (compact.isEmpty()) return null
        // A length remainder of 2 or 3 gets a suffix appended before decoding; remainders 0 and 1
        // pass unchanged.
        val padded = when (compact.length % 4) {
            2 -> compact + StringLookup._se_v1("").intern()
            3 -> compact + StringLookup._se_v1("").intern()
            else -> compact
        }
        // Null when decoding fails or the decoded text is blank after trimming.
        return padded.decodeBase64()?.toByteArray()?.toString(Charsets.UTF_8)?.trim()
            ?.takeIf { it.isNotEmpty() }
    }

    /**
     * Healthy samples by ascending latency, with ties keeping sample order; e.g. a at 40 ms, b
     * unhealthy and c at 15 ms give [c, a]. Unhealthy or unsampled hosts are dropped, and
     * originalOrder comes back unchanged only when no sample is healthy.
     */
    fun rankHealthyFirst(originalOrder: List<String>, samples: List<HostHealthSample>): List<String> {
        val ranked = samples
            .filter { it.healthy }
            .sortedBy { it.latencyMs }
            .map { it.host }
        return ranked.ifEmpty { originalOrder }
    }

    /** Trimmed, non-empty, de-duplicated list URLs in argument order. */
    fun urlsInOrder(vararg listUrls: String): List<String> =
        listUrls.map { it.trim() }.filter { it.isNotEmpty() }.distinct()

    /**
     * Trimmed non-empty remote hosts in order, followed by the build-time host
     * unless it is already listed (case-insensitive).
     */
    fun mergeCandidates(rankedRemote: List<String>, buildTime: String): List<String> {
        val bt = buildTime.trim()
        val out = rankedRemote.map { it.trim() }.filter { it.isNotEmpty() }.toMutableList()
        // Comparison is case-insensitive on trimmed values, so ["API.x.com"] with " api.x.com "
        // stays one entry; a blank build-time host is never added.
        val covered = out.any { it.equals(bt, ignoreCase = true) }
        if (!covered && bt.isNotEmpty()) {
            out.add(bt)
        }
        return out.toList()
    }
}
