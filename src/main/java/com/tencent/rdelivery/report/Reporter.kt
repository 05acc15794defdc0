/*
 * Builds string-keyed parameter maps describing pull results, target status, config usage and
 * remote-config requests, then sends them by two routes. doReport passes event maps to
 * ReportInvoke's tunnel, while remote-config results go out as JSON through PullEventReportRequest
 * and, for a capped number of failures, SDKReportRequest. init should run first so ReportInvoke is
 * initialised and the shared network field is set; until then network is null, the network-status
 * parameter is left out and the request handlers receive null. Several reports are gated by
 * isHitSampling, and sdkReportCount and network are mutable state shared by the whole process.
 */
package com.tencent.rdelivery.report

import android.content.Context
import android.os.SystemClock
import apkmanager.stringen.v1.StringLookup
import com.tencent.raft.standard.net.IRNetwork
import com.tencent.rdelivery.RDeliverySetting
import com.tencent.rdelivery.net.BaseProto
import com.tencent.rdelivery.net.PullEventReportRequest
import com.tencent.rdelivery.net.RDeliveryRequest
import com.tencent.rdelivery.net.SDKReportRequest
import com.tencent.rdelivery.util.Logger
import com.tencent.rdelivery.util.appendTag
import org.json.JSONArray
import org.json.JSONObject

object Reporter {

    /**
     * Caps reportSdkError at five sends for the life of the process, since nothing here resets the
     * counter.
     */
    private const val MAX_SDK_REPORTS = 5
    const val EMPTY = ""
    // 采样率，则为1/SAMPLE_COUNT
    const val SAMPLE_COUNT = 1000
    const val MAX_FAILED_RECORDS = 50

    /**
     * Raised only after SDKReportRequest's doRequest returns without throwing; it is a plain var
     * with no synchronisation.
     */
    private var sdkReportCount = 0
    /**
     * Assigned by init and read by fillRequestParams for the network status and by both request
     * handlers; null before init.
     */
    private var network: IRNetwork? = null

    /**
     * 上报拉取结果
     */
    fun reportPullResult(isSuccess: Boolean, cost: Long, setting: RDeliverySetting) {
        val tag = StringLookup._se_v1("").intern()
        // With SAMPLE_COUNT 1000 roughly one call in 1000 is reported; on a miss it only logs and
        // returns before any map is built.
        if (!isHitSampling(SAMPLE_COUNT, setting.logger)) {
            setting.logger?.d(tag.appendTag(setting.extraTagStr), StringLookup._se_v1("").intern())
            return
        }

        // linkedMapOf keeps insertion order, so the common parameters come first and a later write
        // with the same key replaces the earlier value.
        val params = linkedMapOf<String, String>()
        // 通用上报参数
        fillCommonParams(params, setting)
        // The sample count itself is sent so the receiver can scale each hit back up, here by
        // 1000.
        params[StringLookup._se_v1("").intern()] = SAMPLE_COUNT.toString()
        params[StringLookup._se_v1("").intern()] = setting.bundleId
        params[StringLookup._se_v1("").intern()] = cost.toString()
        params[StringLookup._se_v1("").intern()] =
            if (isSuccess) StringLookup._se_v1("").intern() else StringLookup._se_v1("").intern()
        setting.logger?.d(tag.appendTag(setting.extraTagStr), StringLookup._se_v1("").intern() + params)
        // Both flags are false, so the event is neither real-time nor immediately uploaded; no
        // logger is passed, so doReport's skip message is not logged from here.
        doReport(StringLookup._se_v1("").intern(), params, false, false)
    }

    /**
     * 上报拉取目标状态
     */
    fun reportTargetStatus(
        targetType: TargetType, isLocalExist: Boolean, cost: Long, setting: RDeliverySetting
    ) {
        // Unlike reportPullResult there is no sampling, so every call reaches doReport.
        val params = linkedMapOf<String, String>()
        // 通用上报参数
        fillCommonParams(params, setting)
        params[StringLookup._se_v1("").intern()] = targetType.value
        params[StringLookup._se_v1("").intern()] =
            if (isLocalExist) StringLookup._se_v1("").intern() else StringLookup._se_v1("").intern()
        params[StringLookup._se_v1("").intern()] = "$cost"
        doReport(StringLookup._se_v1("").intern(), params, false, false)
    }

    /**
     * 上报配置信息使用情况
     */
    fun reportConfigInfo(cfgInfo: String, setting: RDeliverySetting) {
        val params = linkedMapOf<String, String>()
        // 通用上报参数
        fillCommonParams(params, setting)
        params[StringLookup._se_v1("").intern()] = cfgInfo
        doReport(StringLookup._se_v1("").intern(), params, false, false)
    }

    /**
     * SDK初始化结果上报入口，当前不上报任何数据
     */
    fun reportInit(context: Context, initSuccess: Boolean, cost: Long) {
        isDebugServer()
    }

    /**
     * 上报RDelivery请求拉取耗时情况
     */
    @Suppress("CheckResult")
    fun reportReceiveRemoteCfg(
        request: RDeliveryRequest,
        netResult: Boolean,
        errorType: String = EMPTY,
        errorCode: String = EMPTY,
        errorMsg: String = EMPTY,
        setting: RDeliverySetting? = null
    ) {

        // Runs before the sampling check, so a qualifying failure can produce an SDK error report
        // even when this call is not sampled.
        reportSdkError(
            netResult,
            errorType,
            request,
            setting,
            errorCode,
            errorMsg
        )

        // request.sampleRate is the divisor: 100 gives about one hit in 100, and 0 or less never
        // hits, so nothing further is sent.
        if (!isHitSampling(request.sampleRate, setting?.logger)) {
            return
        }
        val params = linkedMapOf<String, String>()
        fillRequestParams(params, request, setting?.logger)

        // 耗时相关上报
        params[StringLookup._se_v1("").intern()] = request.costTime.toString()
        // Splits the request into phases: start 1000, netStart 1020, netEnd 1300 and end 1310 give
        // 20 before the network, 280 on the network and 10 after it.
        params[StringLookup._se_v1("").intern()] =
            (request.netStartTime - request.startTime).toString()
        params[StringLookup._se_v1("").intern()] =
            (request.netEndTime - request.netStartTime).toString()
        params[StringLookup._se_v1("").intern()] =
            (request.endTime - request.netEndTime).toString()

        // 请求相关上报
        val trueFlag = StringLookup._se_v1("").intern()
        val falseFlag = StringLookup._se_v1("").intern()
        val resultKey = StringLookup._se_v1("").intern()
        params[resultKey] =
            if (netResult) trueFlag else falseFlag
        params[""] = errorType
        params[""] = errorCode
        params[""] = errorMsg
        // Added only when the server returned a time; the value is that time minus the local end
        // time.
        request.serverTime?.let {
            params[""] =
                (it.toLong() - request.endTime).toString()
        }
        // A null isCache leaves the key out instead of sending either flag.
        request.isCache?.let {
            params[""] = if (it) {
                trueFlag
            } else {
                falseFlag
            }
        }

        // 其他参数上报
        // 耗时
        params[""] =
            (SystemClock.elapsedRealtime() - request.startTime).toString()
        // 采样率
        params[""] = request.sampleRate.toString()
        setting?.logger?.d(StringLookup._se_v1("").intern(), "" + params)

        // Passes the shared network field, which stays null until init has run.
        doReportPullEventForCommercial(params, network, setting)
    }

    /**
     * 初始化上报通道及网络接口
     */
    fun init(ctx: Context, netInterface: IRNetwork) {
        // ReportInvoke is initialised before the network is stored, so the tunnel is ready before
        // any report can use it.
        ReportInvoke.init(ctx)
        network = netInterface
    }

    /**
     * 根据采样率是否命中
     */
    fun isHitSampling(count: Int, logger: Logger? = null): Boolean {
        var success = false
        // 保证采样率正常
        if (count > 0) {
            // random() picks uniformly from 0 to count minus 1 and only 0 hits, so the chance is
            // 1/count; count 1 always hits, and count 0 or less skips this block and returns
            // false.
            val rate = (0 until count).random()
            if (rate == 0) {
                // 命中的情况
                success = true
            }
            logger?.d(
                StringLookup._se_v1("").intern(),
                StringLookup._se_v1("").intern() + count + StringLookup._se_v1("").intern() + rate
            )
        }
        logger?.d(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern() + success)
        return success
    }

    /**
     * Synchronized on the Reporter object; returns milliseconds since boot as a string.
     */
    @Synchronized
    fun elapsedRealtime(): String {
        return SystemClock.elapsedRealtime().toString()
    }

    private fun fillCommonParams(params: MutableMap<String, String>, setting: RDeliverySetting) {
        // A missing qimei becomes an empty string so the key is always present; logicEnvironment
        // is the only common field left out when null.
        params[StringLookup._se_v1("").intern()] = setting.qimei ?: ""
        params[StringLookup._se_v1("").intern()] = setting.systemId
        params[StringLookup._se_v1("").intern()] = StringLookup._se_v1("").intern()
        params[StringLookup._se_v1("").intern()] = setting.devModel
        params[StringLookup._se_v1("").intern()] = setting.devManufacturer
        params[StringLookup._se_v1("").intern()] = setting.androidSystemVersion
        params[StringLookup._se_v1("").intern()] = setting.appId
        params[StringLookup._se_v1("").intern()] = setting.hostAppVersion
        params[StringLookup._se_v1("").intern()] = setting.userId
        putIfNotNull(params, StringLookup._se_v1("").intern(), setting.logicEnvironment)
    }

    /**
     * 请求相关参数上报
     */
    private fun fillRequestParams(
        params: MutableMap<String, String>,
        request: RDeliveryRequest,
        logger: Logger? = null
    ) {
        params[StringLookup._se_v1("").intern()] = request.appId
        params[StringLookup._se_v1("").intern()] = request.userId
        params[StringLookup._se_v1("").intern()] = request.pullType.value.toString()
        params[StringLookup._se_v1("").intern()] = request.bundleId
        params[StringLookup._se_v1("").intern()] = request.sceneId
        params[StringLookup._se_v1("").intern()] = request.version
        params[StringLookup._se_v1("").intern()] = StringLookup._se_v1("").intern()
        params[StringLookup._se_v1("").intern()] = request.deviceId
        // Wall-clock time when the map is built, unlike the phase timings, which are differences
        // between request timestamps.
        params[StringLookup._se_v1("").intern()] = System.currentTimeMillis()
            .toString()
        params[StringLookup._se_v1("").intern()] = request.configVersion
        params[StringLookup._se_v1("").intern()] = request.extraInfo ?: ""

        // 网络状态
        val currentNetwork = network
        val networkStatusKey = StringLookup._se_v1("").intern()
        if (currentNetwork != null) {
            params[networkStatusKey] =
                currentNetwork.getNetworkStatus().value.toString()
        }
        // Logs the stored status, which is null when network was never set.
        logger?.d(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern() + params[networkStatusKey])

        // 请求方式
        putIfNotNull(params, StringLookup._se_v1("").intern(), request.source?.value?.toString())
        // 拉取标签
        putIfNotNull(params, StringLookup._se_v1("").intern(), request.tags?.joinToString(StringLookup._se_v1("").intern()))
        // 拉取重试次数
        putIfNotNull(params, StringLookup._se_v1("").intern(), request.retryCount.toString())
        // 上报traceId
        putIfNotNull(params, StringLookup._se_v1("").intern(), request.traceId)
        // 拉取flag
        putIfNotNull(
            params,
            StringLookup._se_v1("").intern(),
            if (request.pullFlag != null) StringLookup._se_v1("").intern() else null
        )
        // 比对拉取上报
        putIfNotNull(params, StringLookup._se_v1("").intern(), request.pullTarget?.value?.toString())
    }

    private fun putIfNotNull(params: MutableMap<String, String>, key: String, value: String?) {
        if (value != null) {
            params[key] = value.toString()
        }
    }

    /**
     * 上报SDK内部错误，最多上报MAX_SDK_REPORTS次
     */
    private fun reportSdkError(
        netResult: Boolean, errorType: String, request: RDeliveryRequest,
        setting: RDeliverySetting?, errorCode: String, errorMsg: String
    ) {
        try {
            // Only failed requests qualify, and only while fewer than MAX_SDK_REPORTS have been
            // sent.
            if (netResult || sdkReportCount >= MAX_SDK_REPORTS) {
                return
            }
            // Of the failures, only two errorType values are reported.
            if (!(errorType == StringLookup._se_v1("").intern() || errorType == StringLookup._se_v1("").intern())) {
                return
            }

            val params = linkedMapOf<String, String>()
            fillRequestParams(params, request, setting?.logger)
            // sdk相关参数
            params[StringLookup._se_v1("").intern()] = StringLookup._se_v1("").intern()
            params[StringLookup._se_v1("").intern()] = errorType
            params[StringLookup._se_v1("").intern()] = errorCode
            params[StringLookup._se_v1("").intern()] = errorMsg
            params[StringLookup._se_v1("").intern()] = BaseProto.Platform.ANDROID.name

            // The map is copied into a JSONObject key by key, in insertion order.
            val body = JSONObject().also {
                for (key in params.keys) {
                    it.put(key, params[key])
                }
            }
            SDKReportRequest.RequestHandler.run {
                doRequest(createRequest(body), network, setting)
            }
            // If building or sending throws, the catch below logs the error and the count stays
            // unchanged, so that failure does not use up one of the five sends.
            sdkReportCount++
        } catch (e: Exception) {
            setting?.logger?.error(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), e)
        }
    }

    /**
     * The result depends only on whether the RELEASE server type's value is non-zero.
     */
    private fun isDebugServer(): Boolean {
        return BaseProto.ServerType.RELEASE.value != 0
    }

    /**
     * 上报拉取事件：上报前先保存记录，上报成功后删除该记录
     */
    private fun doReportPullEventForCommercial(
        params: MutableMap<String, String>,
        network: IRNetwork?,
        setting: RDeliverySetting?,
    ) {
        setting?.logger?.d(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern())
        val bodyObj = JSONObject().also {
            for (key in params.keys) {
                it.put(key, params[key])
            }
        }
        // The request body is a one-element JSONArray, while the stored record is the bare object.
        val bodyStr = JSONArray().put(bodyObj)

        // The same tag is captured by the listener below, so a successful send deletes exactly
        // this record.
        val tag = StringLookup._se_v1("").intern() + System.currentTimeMillis()
        // Saved before sending so the record outlives a failed request; onSuccess removes it and
        // onFail leaves it stored.
        setting?.saveFailedPullEventReportRecord(tag, bodyObj)

        PullEventReportRequest.RequestHandler.run {
            doRequest(
                createRequest(bodyStr, object : PullEventReportRequest.RequestResultListener {
                    override fun onSuccess() {
                        setting?.logger?.d(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern())
                        setting?.removeFailedPullEventReportRecord(tag)
                    }

                    // A failure is only logged, and the saved record stays in place.
                    override fun onFail(reason: String?) {
                        setting?.logger?.d(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern() + reason)
                    }
                }),
                network,
                setting
            )
        }
    }

    /**
     * 上报事件
     */
    private fun doReport(
        eventCode: String,
        params: MutableMap<String, String>,
        isRealTime: Boolean = true,
        isImmediatelyUpload: Boolean = true,
        logger: Logger? = null
    ) {
        val isDebug = isDebugServer()

        // When isDebugServer is true the event is dropped after a log and never reaches the
        // tunnel.
        if (isDebug) {
            logger?.d(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern())
            return
        }
        // The defaults for the two flags are true, but every call in this object passes false for
        // both.
        ReportInvoke.reportToTunnel(eventCode, params, isRealTime, isImmediatelyUpload)
    }
}
