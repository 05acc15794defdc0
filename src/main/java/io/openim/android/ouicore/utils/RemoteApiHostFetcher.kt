/*
 * Finds API hosts by trying a list of remote sources one at a time, in the order
 * RemoteApiHostListSource.urlsInOrder() gives. For each source it sends a blocking GET, parses
 * host candidates from the response body with RemoteApiHostListRules, and orders them with
 * RemoteApiHostHealthRanker. The first source that gives a non-empty ranked list wins, and later
 * sources are never contacted. A source that fails in any way (non-2xx status, blank body, no
 * candidates, or a thrown Exception) yields an empty list, so the loop moves on to the next one.
 * Because the calls are synchronous, callers must run this off the main thread.
 */
package io.openim.android.ouicore.utils

import apkmanager.stringen.v1.StringLookup

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.Request

object RemoteApiHostFetcher {

    /**
     * Built on first use and then shared by every fetch. Connect, read and write are each limited
     * to 10 seconds, so one unresponsive source cannot stall the loop forever.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build()
    }

    /** 获取第一个有效主机；等价于 fetchPlainTextHosts().firstOrNull() */
    fun fetchPlainTextHost(): String? = fetchPlainTextHosts().firstOrNull()

    /**
     * 按固定顺序拉取多源候选，返回第一个「非空」主机列表。
     */
    fun fetchPlainTextHosts(): List<String> {
        // The list order sets the priority: earlier sources are tried first and can hide later
        // ones.
        val sources = RemoteApiHostListSource.urlsInOrder()
        val tag = StringLookup._se_v1("").intern()
        XLog.i(
            tag,
            StringLookup._se_v1("").intern() + sources.size +
                StringLookup._se_v1("").intern() + sources
        )
        // With no sources configured it returns at once without any network call.
        if (sources.isEmpty()) {
            XLog.w(tag, StringLookup._se_v1("").intern())
            return emptyList()
        }
        sources.forEachIndexed { index, url ->
            XLog.i(
                tag,
                StringLookup._se_v1("").intern() + (index + 1) +
                    StringLookup._se_v1("").intern() + sources.size +
                    StringLookup._se_v1("").intern() + url
            )
            // The index and count are passed only for use in the log messages.
            val hosts = fetchPlainTextHostsFromSource(url, index, sources.size)
            if (hosts.isNotEmpty()) {
                XLog.i(
                    tag,
                    StringLookup._se_v1("").intern() + (index + 1) +
                        StringLookup._se_v1("").intern() + hosts
                )
                // Since forEachIndexed is inline, this return leaves fetchPlainTextHosts itself
                // and skips the remaining sources.
                return hosts
            }
            XLog.w(
                tag,
                StringLookup._se_v1("").intern() + (index + 1) +
                    StringLookup._se_v1("").intern()
            )
        }
        XLog.w(
            tag,
            StringLookup._se_v1("").intern() + sources.size +
                StringLookup._se_v1("").intern()
        )
        // Reached only when every source gave an empty list.
        return emptyList()
    }

    /** 单源：拉取 body → 解析主机列表 → 按健康与延迟排序。 */
    private fun fetchPlainTextHostsFromSource(url: String, sourceIndex: Int, sourceCount: Int): List<String> {
        val sep = StringLookup._se_v1("").intern()
        val tag = StringLookup._se_v1("").intern()
        val request = Request.Builder()
            .url(url)
            .get()
            .build()

        // Any Exception from the request, the body read, the parsing or the ranking becomes an
        // empty list, which counts as a failed source.
        return try {
            // use closes the response on every path, including the early returns inside the block.
            client.newCall(request).execute().use { response ->
                XLog.i(
                    tag,
                    StringLookup._se_v1("").intern() + response.code +
                        StringLookup._se_v1("").intern() + response.message + sep + url
                )
                if (!response.isSuccessful) {
                    XLog.w(tag, StringLookup._se_v1("").intern() + response.code + sep + url)
                    // This non-local return still closes the response and gives an empty list to
                    // the caller.
                    return emptyList()
                }
                // A missing body and a whitespace-only body are treated the same, as an empty
                // source.
                val body = response.body?.string()?.trim()
                if (body.isNullOrEmpty()) {
                    XLog.w(tag, StringLookup._se_v1("").intern() + url)
                    return emptyList()
                }
                // Only the first 160 characters go to the log, to keep large bodies out of it.
                XLog.i(
                    tag,
                    StringLookup._se_v1("").intern() + body.length +
                        StringLookup._se_v1("").intern() + body.take(160)
                )
                // This text is only logged; the candidates below are parsed from the raw trimmed
                // body, not from hostListText.
                val hostListText = RemoteApiHostListRules.textForHostList(body)
                XLog.i(tag, StringLookup._se_v1("").intern() + hostListText)
                val directIpCandidates = RemoteApiHostListRules.hostsFromRemoteBody(body)
                if (directIpCandidates.isEmpty()) {
                    XLog.w(
                        tag,
                        StringLookup._se_v1("").intern() + url +
                            StringLookup._se_v1("").intern() + body.take(120)
                    )
                    return emptyList()
                }
                XLog.i(
                    tag,
                    StringLookup._se_v1("").intern() + directIpCandidates +
                        StringLookup._se_v1("").intern()
                )
                // The ranked list is returned as it is; if the ranker returns nothing, the caller
                // treats this source as failed and tries the next one.
                val rankedCandidates =
                    RemoteApiHostHealthRanker.rankByHealthLatency(directIpCandidates)
                XLog.i(
                    tag,
                    StringLookup._se_v1("").intern() + (sourceIndex + 1) +
                        StringLookup._se_v1("").intern() + sourceCount +
                        StringLookup._se_v1("").intern() + rankedCandidates.size +
                        StringLookup._se_v1("").intern() + rankedCandidates
                )
                rankedCandidates
            }
        } catch (e: Exception) {
            // The exception is logged with its stack trace. Throwables that are not Exceptions are
            // not caught here and will propagate.
            XLog.e(
                tag,
                StringLookup._se_v1("").intern() + (sourceIndex + 1) +
                    StringLookup._se_v1("").intern() + url,
                e
            )
            emptyList()
        }
    }
}
