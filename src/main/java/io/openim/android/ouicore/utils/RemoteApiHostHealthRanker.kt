/*
 * Probes each given API host concurrently with one HTTP GET and reorders the host list by the
 * outcome and the measured latency. rankByHealthLatency spreads the hosts over a bounded thread
 * pool, and each task runs probe. probe builds a URL from the host's origin, sends the request
 * through the shared lazily built client, and returns a HealthProbeResult. The results become
 * samples that are handed, along with the original list, to
 * RemoteApiHostListRules.rankHealthyFirst. An exception while collecting results makes the method
 * return the input list unchanged, and the pool is shut down on every path.
 */
package io.openim.android.ouicore.utils

import android.os.SystemClock
import apkmanager.stringen.v1.StringLookup

import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import kotlin.math.max
import kotlin.math.min

/**
 * Client-side health check that probes API hosts and ranks them by the result.
 */
object RemoteApiHostHealthRanker {

    const val OPEN_CHAT_HEALTH_PATH = ""

    /**
     * 并行探测所有 host，按健康结果排序；出错时原样返回输入列表
     */
    fun rankByHealthLatency(hosts: List<String>): List<String> {
        // An empty input is returned as is, before any pool is created.
        if (hosts.isEmpty()) return hosts
        val tag = StringLookup._se_v1("").intern()
        XLog.i(
            tag,
            "${StringLookup._se_v1("").intern()}${hosts.size}${StringLookup._se_v1("").intern()}$hosts",
        )
        // The pool size is clamped to 1..8. For example, 3 hosts get 3 threads, while 20 hosts get
        // 8 threads and the other 12 probes wait in the queue.
        val pool = Executors.newFixedThreadPool(min(8, max(1, hosts.size)))
        return try {
            val futures = hosts.map { host ->
                pool.submit(Callable { probe(host) })
            }
            // Futures are read in submission order, so the results line up with the hosts. Each
            // get waits up to 12 seconds after the previous one returns. A TimeoutException falls
            // to the catch below, which discards all results and returns the input list.
            val results = futures.map { future -> future.get(12, TimeUnit.SECONDS) }
            results.forEach { result ->
                XLog.i(
                    tag,
                    StringLookup._se_v1("").intern() + result.host +
                        StringLookup._se_v1("").intern() + result.healthy +
                        StringLookup._se_v1("").intern() + result.latencyMs +
                        StringLookup._se_v1("").intern() + result.httpCode +
                        StringLookup._se_v1("").intern() + result.url +
                        StringLookup._se_v1("").intern() + result.bodyPreview,
                )
            }
            val samples = results.map {
                RemoteApiHostListRules.HostHealthSample(
                    host = it.host,
                    healthy = it.healthy,
                    latencyMs = it.latencyMs,
                )
            }
            // The original list goes in along with the samples, and whatever rankHealthyFirst
            // returns is the method's result.
            val ranked = RemoteApiHostListRules.rankHealthyFirst(hosts, samples)
            // This is only a warning: the ranked list is still returned when no host is healthy.
            if (results.none { it.healthy }) {
                XLog.w(
                    tag,
                    StringLookup._se_v1("").intern() + hosts,
                )
            }
            XLog.i(tag, StringLookup._se_v1("").intern() + ranked)
            ranked
        } catch (e: Exception) {
            XLog.w(tag, StringLookup._se_v1("").intern() + e.message)
            hosts
        } finally {
            // shutdown accepts no new tasks but does not interrupt probes that are still running,
            // such as one whose get timed out.
            pool.shutdown()
        }
    }

    /**
     * Request failures never escape probe. A blank or unparseable host, or a failed call, gives
     * healthy=false and latency Long.MAX_VALUE.
     */
    private fun probe(host: String): HealthProbeResult {
        val messageSeparator = StringLookup._se_v1("").intern()
        val fieldSeparator = StringLookup._se_v1("").intern()
        val probeLogPrefix = StringLookup._se_v1("").intern()
        val normalized = host.trim().trimEnd(*charArrayOf())
        val tag = StringLookup._se_v1("").intern()
        // A host that is blank after trimming is marked unhealthy without sending any request.
        if (normalized.isEmpty()) {
            XLog.i(tag, StringLookup._se_v1("").intern())
            return HealthProbeResult(host, false, Long.MAX_VALUE)
        }

        val schemePrefix = StringLookup._se_v1("").intern()
        val withScheme = normalized.removePrefix(schemePrefix).removePrefix(StringLookup._se_v1("").intern())
        // Only the text before the first slash is kept, so any path is dropped. For example,
        // "example.com/api/v1" becomes "example.com".
        val origin = withScheme.substringBefore('/')
        // toHttpUrl throws when the built string is not a valid HTTP URL; that host is then
        // reported unhealthy instead of aborting the ranking.
        val healthUrl: HttpUrl = try {
            (schemePrefix + origin + StringLookup._se_v1("").intern()).toHttpUrl()
        } catch (e: Exception) {
            XLog.i(tag, StringLookup._se_v1("").intern() + host + messageSeparator + e.message)
            return HealthProbeResult(host, false, Long.MAX_VALUE)
        }

        XLog.i(tag, StringLookup._se_v1("").intern() + healthUrl)
        // elapsedRealtime is monotonic, so wall-clock changes cannot distort the latency.
        val start = SystemClock.elapsedRealtime()
        return try {
            val request = Request.Builder()
                .url(healthUrl)
                .get()
                .build()
            // use closes the response. Latency is taken once headers arrive, before the body is
            // read.
            client.newCall(request).execute().use { response ->
                val latencyMs = SystemClock.elapsedRealtime() - start
                val body = response.body?.string().orEmpty()
                // The preview is cut to 160 characters and serves only logging and the result
                // record.
                val bodyPreview = body.replace(
                    StringLookup._se_v1("").intern(),
                    StringLookup._se_v1("").intern(),
                ).take(160)
                val successful = response.isSuccessful
                val bodySeparator = StringLookup._se_v1("").intern()
                val codeSeparator = StringLookup._se_v1("").intern()
                // A non-2xx status counts as unhealthy but still keeps the real latency and code.
                if (!successful) {
                    XLog.i(
                        tag,
                        "$probeLogPrefix$healthUrl$codeSeparator${response.code}$fieldSeparator$latencyMs$bodySeparator$bodyPreview",
                    )
                    return HealthProbeResult(
                        host,
                        false,
                        latencyMs,
                        response.code,
                        healthUrl.toString(),
                        bodyPreview,
                    )
                }

                // A 2xx status alone is not enough: the body must also pass isHealthStatusOk.
                val healthy = RemoteApiHostListRules.isHealthStatusOk(body)
                XLog.i(
                    tag,
                    "$probeLogPrefix$healthUrl$codeSeparator${response.code}${StringLookup._se_v1("").intern()}" +
                        "$healthy$fieldSeparator$latencyMs$bodySeparator$bodyPreview",
                )
                HealthProbeResult(
                    host,
                    healthy,
                    latencyMs,
                    response.code,
                    healthUrl.toString(),
                    bodyPreview,
                )
            }
        } catch (e: Exception) {
            // This latency is only logged. The result reports Long.MAX_VALUE, code -1 and the
            // exception message as its preview.
            val latencyMs = SystemClock.elapsedRealtime() - start
            XLog.i(
                tag,
                "$probeLogPrefix$healthUrl$messageSeparator${e.javaClass.simpleName}$fieldSeparator${e.message}" +
                    "$fieldSeparator$latencyMs${StringLookup._se_v1("").intern()}",
            )
            HealthProbeResult(
                host,
                false,
                Long.MAX_VALUE,
                url = healthUrl.toString(),
                bodyPreview = e.message.orEmpty(),
            )
        }
    }

    /**
     * The defaults of -1 and empty strings mark probes that never got an HTTP response.
     */
    private data class HealthProbeResult(
        val host: String,
        val healthy: Boolean,
        val latencyMs: Long,
        val httpCode: Int = -1,
        val url: String = "",
        val bodyPreview: String = "",
    )

    /**
     * Built on the first probe and shared by all pool threads. The 3s connect and 5s read/write
     * limits apply per operation.
     */
    private val client by lazy {
        OkHttpClient.Builder()
                .connectTimeout(3, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .build()
    }
}
