/*
 * Runs one configuration pull as a background task. It fills the request from the DataManager and
 * sends it either as a direct HTTP POST or through RequestMerger, then decrypts, parses and saves
 * the server's reply. Replies can come in pages: while a page is not marked as last, its configs
 * and hit sub-task tags are appended to this task's arrays and another POST is sent with the
 * server context that page returned. Only the final page saves data and fires the success
 * callback. Results go to request.listener and Reporter, and the task ends through
 * taskResultListener.
 */
package com.tencent.rdelivery.net

import android.os.SystemClock
import android.util.Base64

import apkmanager.stringen.v1.H7f96fc5e

import com.tencent.raft.standard.net.IRNetwork
import com.tencent.raft.standard.task.IRTask
import com.tencent.rdelivery.RDeliverySetting
import com.tencent.rdelivery.data.DataManager
import com.tencent.rdelivery.data.RDeliveryData
import com.tencent.rdelivery.listener.MergePullRequestResultListener
import com.tencent.rdelivery.report.Reporter
import com.tencent.rdelivery.util.BuglyHelper
import com.tencent.rdelivery.util.CryptoUtil
import com.tencent.rdelivery.util.RightlyHelper
import com.tencent.rdelivery.util.appendTag

import java.io.BufferedReader
import java.io.InputStreamReader
import java.security.Key
import java.util.zip.GZIPInputStream

import org.json.JSONArray
import org.json.JSONObject

/**
 * The DataManager is reachable only through getRef(), which yields null once it has been
 * collected. The accumulating fields below are never cleared, so everything one instance receives,
 * across every page, ends up in a single save.
 */
class SendNetRequestTask(val request: RDeliveryRequest,
                         dataManager: DataManager, val setting: RDeliverySetting,
                         val netInterface: IRNetwork,
                         val taskResultListener: RequestDispatcher.TaskResultListener,
                         taskName: String) : IRTask.WeakReferenceTask<DataManager>(
        dataManager, taskName, IRTask.Priority.NORMAL_PRIORITY) {

    companion object {
        /**
         * Default for error types, error messages and the request body when nothing more specific
         * is available.
         */
        const val EMPTY = ""
    }

    // Server下发下一波数据的标记位
    private var hasNextServerData = false
    /**
     * Server context from the most recent non-final page. It is passed to the next POST in place
     * of the cfgVersion that fillArgumentForRequest sets first.
     */
    private var segmentRespServerContext: String? = null

    /**
     * Every page's configs are appended here in arrival order, and only the final page's
     * decodeAndSaveRespData reads them. For example, pages carrying 3 and then 2 configs are saved
     * together as 5.
     */
    private val configs = JSONArray()
    /**
     * Hit sub-task tags gathered the same way as configs across pages, and reported only after the
     * final page.
     */
    private val hitSubTaskTags = JSONArray()

    /**
     * Swaps each NOOP item parsed from the response for the copy already stored in dm, found by
     * key. Keys dm does not hold are dropped: remained [a, b] with only a stored returns [stored
     * a].
     */
    private fun loadExistingDatas(remainedDatas: List<RDeliveryData>, dm: DataManager): MutableList<RDeliveryData> {
        val reusedDatas = ArrayList<RDeliveryData>()
        for (data in remainedDatas) {
            val existingData = dm.getData(data.key)
            if (existingData != null) {
                reusedDatas.add(existingData)
            }
        }
        return reusedDatas
    }

    /**
     * Reads the header fields of a decoded reply, pushes them into setting and request, and then
     * either stores a non-final page or saves all accumulated data. It returns (success,
     * errorType, errorMsg), which handleRemoteResponse passes on to Reporter.
     */
    private fun handleResponse(response: JSONObject?, request: RDeliveryRequest, dm: DataManager): Triple<Boolean, String, String> {
        /**-----------------------------解析JSON中header内容---------------------------------------**/
        var errorCode = -1
        var updateInterval: Long = 0
        var baseUpdateInterval: Long = 0
        var lastLoadTime = System.currentTimeMillis()
        var isCfgChangeReportFromServer = false
        var isForbidBuglyConnectReport = false
        // Sampling falls back to 10 when the response is null or lacks the field.
        var reportSampling = 10

        var ret = false
        var errorType = EMPTY
        var errorMsg = EMPTY

        // 尝试解析错误码
        if (response != null) {
            // A missing field gives 0, while a null response leaves -1. The success check below
            // compares against BaseProto.Code.SUCCESS.
            errorCode = response.optInt(H7f96fc5e._se_v1("").intern(), 0)
        }
        // 尝试解析拉取间隔设置
        if (response != null) {
            updateInterval = response.optLong(H7f96fc5e._se_v1("").intern(), 0L)
        }
        // 尝试解析拉取间隔基线
        if (response != null) {
            baseUpdateInterval = response.optLong(H7f96fc5e._se_v1("").intern(), 0L)
        }
        // 服务器时间，默认为本地当前时间
        if (response != null) {
            lastLoadTime = response.optLong(H7f96fc5e._se_v1("").intern(), lastLoadTime)
        }
        // 配置变化，是否上报全量配置
        if (response != null) {
            isCfgChangeReportFromServer = response.optBoolean(H7f96fc5e._se_v1("").intern(), false)
        }
        // These setting updates run even for a null response, so the defaults above are pushed as
        // well.
        setting.onGetIsCfgChangeReportFromServer(isCfgChangeReportFromServer)
        // 更新拉取间隔
        setting.onGetUpdateIntervalFromServer(updateInterval, baseUpdateInterval)
        if (response != null) {
            // 是否禁止Bugly联网上报
            isForbidBuglyConnectReport = response.optBoolean(H7f96fc5e._se_v1("").intern(), false)
        }
        setting.onGetForbidBuglyConnectReportFromServer(isForbidBuglyConnectReport)
        if (response != null) {
            // 上报采样率
            reportSampling = response.optInt(H7f96fc5e._se_v1("").intern(), 10)
        }
        request.setReportSampling(reportSampling)
        setting.onGetReportSamplingFromServer(reportSampling)
        val tag = H7f96fc5e._se_v1("").intern()
        setting.logger?.d(tag.appendTag(setting.extraTagStr),
                H7f96fc5e._se_v1("").intern() + reportSampling + H7f96fc5e._se_v1("").intern() + lastLoadTime,
                setting.enableDetailLog)

        /**-----------------------------解析JSON中header内容---------------------------------------**/
        // 解析配置内容
        if (errorCode == BaseProto.Code.SUCCESS.value) {
            // A missing field counts as the last page, so a reply without paging info is handled
            // as complete.
            val isLastPage = response?.optBoolean(H7f96fc5e._se_v1("").intern(), true) ?: false
            val userId = response?.optString(H7f96fc5e._se_v1("").intern())
            setting.logger?.d(tag.appendTag(setting.extraTagStr),
                    H7f96fc5e._se_v1("").intern() + isLastPage + H7f96fc5e._se_v1("").intern() + userId,
                    setting.enableDetailLog)
            // Read by the network callbacks right after handleRemoteResponse returns, to decide
            // whether to request another page.
            hasNextServerData = !isLastPage
            // Both extract calls append into the shared arrays before the branch, so non-final and
            // final pages alike add their items.
            val currConfigArray = extractConfigs(response)
            val currSubTaskTagsArray = extractHitSubTaskTags(response)
            val currentServerContext = response?.optString(H7f96fc5e._se_v1("").intern()) ?: EMPTY

            // On a non-final page nothing is saved and the listener is not called. Returning true
            // lets the caller send the next POST.
            if (hasNextServerData) {
                // 后续仍然有数据，直接开启下一波数据传递
                segmentRespServerContext = currentServerContext
                logDebugInfo(currConfigArray, currSubTaskTagsArray)
                ret = true
            } else {
                // 是否覆盖本地配置
                val isAll = response?.optBoolean(H7f96fc5e._se_v1("").intern()) ?: false
                // 保存上报开关状态
                val openTDM = response?.optBoolean(H7f96fc5e._se_v1("").intern()) ?: false
                RightlyHelper.saveFullReport(setting, openTDM)
                if (isAll) {
                    setting.logger?.info(tag.appendTag(setting.extraTagStr), H7f96fc5e._se_v1("").intern(),
                            setting.enableDetailLog)
                }

                // server没有后续数据待下发，本次处理结束
                val config = response?.optJSONObject(H7f96fc5e._se_v1("").intern())
                // Passes the fields accumulated over all pages, not the current page's arrays,
                // together with the server time.
                ret = decodeAndSaveRespData(dm, request, config, configs, hitSubTaskTags, currentServerContext,
                        isAll, lastLoadTime)

                request.setResult(ret)
                request.setFinishTime(SystemClock.elapsedRealtime())
                // A failed save has already called request.listener.onFail inside
                // decodeAndSaveRespData. Here only the report fields are filled.
                if (!ret) {
                    errorType = H7f96fc5e._se_v1("").intern()
                    errorMsg = H7f96fc5e._se_v1("").intern()
                }
            }
        } else {
            // On a server error code, an empty result is still recorded with the server time
            // before the failure is reported.
            dm.saveRequestResult(request, ArrayList(), ArrayList(), ArrayList(), lastLoadTime)
            errorMsg = response?.optString(H7f96fc5e._se_v1("").intern()) ?: EMPTY
            // Only positive codes get an error type. Zero or negative codes leave it EMPTY.
            if (errorCode > 0) {
                errorType = H7f96fc5e._se_v1("").intern()
            }
            request.listener?.onFail(errorMsg)
        }
        return Triple(ret, errorType, errorMsg)
    }

    /**
     * 提取服务端下发的配置数组
     */
    private fun extractConfigs(response: JSONObject?): JSONArray? {
        // 解析配置内容
        val currConfigArray = response?.optJSONArray(H7f96fc5e._se_v1("").intern())
        // 添加配置内容
        currConfigArray?.also {
            // Copies each element of this page into the task-wide configs. The page array itself
            // is returned only for logging.
            for (i in 0 until it.length()) {
                configs.put(it[i])
            }
        }
        return currConfigArray
    }

    /**
     * Returns the decrypted inner JSON only when the outer code equals SUCCESS and a key is
     * present. Otherwise it returns null.
     */
    private fun decryptResponse(dataPack: JSONObject, aesKey: Key?): JSONObject? {
        val errorCode = dataPack.optInt(H7f96fc5e._se_v1("").intern(), -1)
        val errorMsg = dataPack.optString(H7f96fc5e._se_v1("").intern())
        val tag = H7f96fc5e._se_v1("").intern()
        setting.logger?.d(tag.appendTag(setting.extraTagStr),
                H7f96fc5e._se_v1("").intern() + errorCode + H7f96fc5e._se_v1("").intern() + errorMsg,
                setting.enableDetailLog)

        // 解密并解压数据包
        if (errorCode == BaseProto.Code.SUCCESS.value) {
            // With a null key the block is skipped and null is returned, which the caller treats
            // as a decryption failure.
            aesKey?.apply {
                val base64 = dataPack.optString(H7f96fc5e._se_v1("").intern())
                // The order is fixed: Base64 without line wrapping, then AES with the key's
                // encoded bytes, then gzip to UTF-8. Any step that throws propagates to
                // handleRemoteResponse's inner catch.
                val data = Base64.decode(base64, Base64.NO_WRAP)
                val decryptedData = CryptoUtil.decryptAes(data, this.encoded)
                val content = decompressGzip(decryptedData)
                setting.logger?.d(tag.appendTag(setting.extraTagStr),
                        H7f96fc5e._se_v1("").intern() + content, setting.enableDetailLog)
                return JSONObject(content)
            }
        }
        return null
    }

    /**
     * Entry point on the task executor. It chooses merged or direct sending, or fails at once if
     * the DataManager is gone.
     */
    override fun run() {
        getRef()?.let {
            request.mergeId?.apply {
                // 合拉请求
                sendMergeRequest(it)
                // Ends run here so that a merged request does not also go out directly.
                return@run
            }
            // 请求更新列表
            doRequestDataFromServer(it)
        } ?: run {
            // 数据管理实例已被回收，需要进行兜底回调
            val reason = H7f96fc5e._se_v1("").intern()
            // With no DataManager nothing can be filled or saved, so the request fails
            // immediately.
            request.listener?.onFail(reason)
            request.mergeId?.apply {
                // This request never reaches RequestMerger, so the merger's expected sub-request
                // count for this mergeId is lowered to match.
                RequestMerger.decreaseSubReqCount(this, netInterface, setting)
            }
            taskResultListener.onTaskResult(false, request, reason)
        }
    }

    /**
     * Hands the filled request to RequestMerger. Its result comes back through the mergeListener
     * set here rather than through a network callback.
     */
    private fun sendMergeRequest(dataManager: DataManager) {
        fillArgumentForRequest(dataManager)
        request.mergeListener = object : MergePullRequestResultListener {
            override fun onFail(reason: String) {
                request.listener?.onFail(reason)
                // 上报远端配置取回情况
                Reporter.reportReceiveRemoteCfg(
                        request, false, H7f96fc5e._se_v1("").intern(), EMPTY, reason, setting)
                // The reason is reported to the listener and Reporter, while the task listener
                // gets EMPTY.
                taskResultListener.onTaskResult(false, request, EMPTY)
            }

            override fun onSuccess(v2Response: String?, cancelMergeRequest: Boolean) {
                // 取消合拉时单独发起请求
                if (cancelMergeRequest) {
                    // If the merger cancels, the same request is sent on its own through the
                    // direct path.
                    doRequestDataFromServer(dataManager)
                    return
                }
                val success = handleRemoteResponse(request, v2Response, dataManager)
                // Pages after a merged first page are always fetched by direct POSTs, which
                // continue appending to the same arrays.
                if (hasNextServerData && success) {
                    doRequestDataFromServer(dataManager, segmentRespServerContext)
                } else {
                    // 回调给Task结束
                    taskResultListener.onTaskResult(true, request, v2Response)
                }
            }
        }
        // The mergeListener is already assigned at this point, before the request is handed over.
        RequestMerger.addSubRequest(request, netInterface, setting)
    }

    /**
     * Sends one POST and processes the reply. When the reply is a non-final page it calls itself
     * with that page's server context, so a paged pull runs as a chain of callbacks.
     */
    private fun doRequestDataFromServer(dataManager: DataManager, tmpServerContext: String? = null) {
        val currentUserId = request.userId
        val fromLocal = H7f96fc5e._se_v1("").intern()
        // Stops before any network work if dataManager reports a user id mismatch. The next check
        // does the same for the logic environment.
        if (dataManager.isUserIdMismatch(currentUserId, fromLocal)) {
            val reason = H7f96fc5e._se_v1("").intern()
            request.listener?.onFail(reason)
            taskResultListener.onTaskResult(false, request, reason)
            return
        }
        val currentLogicEnv = request.logicEnvironment
        if (dataManager.isLogicEnvMismatch(currentLogicEnv, fromLocal)) {
            val reason = H7f96fc5e._se_v1("").intern()
            request.listener?.onFail(reason)
            taskResultListener.onTaskResult(false, request, reason)
            return
        }

        // Refills the request on every page, so each page gets a fresh start time and encoded
        // body.
        fillArgumentForRequest(dataManager, tmpServerContext)

        // 构造请求包体
        val tag = H7f96fc5e._se_v1("").intern()
        var encodedBody = EMPTY
        // If building the body throws, the error is logged and EMPTY is still sent.
        try {
            encodedBody = request.buildRequestBody(setting.isEnableEncrypt, setting.logger,
                    setting.enableDetailLog, setting.extraTagStr)
        } catch (e: Throwable) {
            setting.logger?.error(tag.appendTag(setting.extraTagStr), H7f96fc5e._se_v1("").intern(), e)
        }
        // 记录请求体大小
        request.setRequestSize(encodedBody.length * 2)
        // 控制台打印最后发送包内容
        setting.logger?.d(tag.appendTag(setting.extraTagStr),
                H7f96fc5e._se_v1("").intern() + encodedBody, setting.enableDetailLog)

        netInterface.requestWithMethod(IRNetwork.HttpMethod.POST, RDeliveryRequest.buildUrl(setting),
                mapOf(H7f96fc5e._se_v1("").intern() to H7f96fc5e._se_v1("").intern()), emptyMap(), encodedBody,
                object : IRNetwork.INetworkResult {
                    override fun onSuccess(t: Any) {
                        setting.logger?.d(H7f96fc5e._se_v1("").intern().appendTag(setting.extraTagStr),
                                H7f96fc5e._se_v1("").intern() + t + H7f96fc5e._se_v1("").intern() + hasNextServerData,
                                setting.enableDetailLog)
                        // A result that is not a String becomes null, which handleRemoteResponse
                        // reports as a failure.
                        val success = handleRemoteResponse(request, t as? String, dataManager)
                        if (hasNextServerData && success) {
                            // Another page is requested only when the page was handled
                            // successfully and the server announced more data.
                            doRequestDataFromServer(dataManager, segmentRespServerContext)
                        } else {
                            // 回调给Task结束
                            taskResultListener.onTaskResult(true, request, t as? String)
                        }
                    }

                    override fun onFail(result: IRNetwork.ResultInfo) {
                        setting.logger?.d(H7f96fc5e._se_v1("").intern().appendTag(setting.extraTagStr),
                                H7f96fc5e._se_v1("").intern(), setting.enableDetailLog)
                        reportRequestFailure(request, result)
                        // This is the only path where the network failure itself reaches the task
                        // listener as false.
                        taskResultListener.onTaskResult(false, request, result.getErrorMessage())
                    }
                })
    }

    private fun reportRequestFailure(request: RDeliveryRequest, result: IRNetwork.ResultInfo) {
        // 请求失败
        request.setRespTime(SystemClock.elapsedRealtime())
        // isOtherError is checked before isHttpError. If neither is set, the error type stays
        // EMPTY.
        val errorType = when {
            result.isOtherError -> H7f96fc5e._se_v1("").intern()
            result.isHttpError -> H7f96fc5e._se_v1("").intern()
            else -> EMPTY
        }
        request.listener?.onFail(result.errorMessage ?: EMPTY)
        Reporter.reportReceiveRemoteCfg(
                request, false, errorType, result.errorCode.toString(), result.errorMessage ?: EMPTY, setting)
    }

    /**
     * Sorts every config entry into one of the three caller-owned lists according to its op field.
     * A missing op counts as 0.
     */
    private fun parseConfigs(configs: JSONArray?, remainedDatas: MutableList<RDeliveryData>,
                             updatedDatas: MutableList<RDeliveryData>, deletedDatas: MutableList<RDeliveryData>) {
        configs?.let {
            val tag = H7f96fc5e._se_v1("").intern()
            setting.logger?.d(tag.appendTag(setting.extraTagStr),
                    H7f96fc5e._se_v1("").intern() + it.length(), setting.enableDetailLog)
            // 依次处理每一条配置
            for (i in 0 until it.length()) {
                // getJSONObject throws when an element is not an object. The exception ends the
                // whole save in decodeAndSaveRespData.
                val contentConfig = it.getJSONObject(i)
                val op = contentConfig.optInt(H7f96fc5e._se_v1("").intern(), 0)
                val data = RequestManager.parseConfig(contentConfig,
                        setting.extraTagStr, setting.logger, setting.enableDetailLog)
                if (op != BaseProto.OP.NOOP.value) {
                    val logStr = H7f96fc5e._se_v1("").intern() + op + H7f96fc5e._se_v1("").intern() + data.key +
                            H7f96fc5e._se_v1("").intern() + data.configValue +
                            H7f96fc5e._se_v1("").intern() + data.debugInfo +
                            H7f96fc5e._se_v1("").intern() + data.hitSubTaskID
                    setting.logger?.d(tag.appendTag(setting.extraTagStr), logStr,
                            setting.enableDetailLog)
                }
                // Entries whose op is not UPDATE, DELETE or NOOP are parsed but dropped.
                when (op) {
                    BaseProto.OP.UPDATE.value -> {
                        updatedDatas.add(data)
                    }
                    BaseProto.OP.DELETE.value -> {
                        deletedDatas.add(data)
                    }
                    BaseProto.OP.NOOP.value -> {
                        remainedDatas.add(data)
                    }
                }
            }
        }
    }

    /**
     * Logs only when detail logging is on. It shows the current page arrays next to the
     * accumulated fields.
     */
    private fun logDebugInfo(configs: JSONArray?, hitSubTaskTags: JSONArray?) {
        if (setting.enableDetailLog) {
            val tag = H7f96fc5e._se_v1("").intern()
            setting.logger?.d(tag.appendTag(setting.extraTagStr),
                    H7f96fc5e._se_v1("").intern() + segmentRespServerContext)
            setting.logger?.d(tag.appendTag(setting.extraTagStr),
                    H7f96fc5e._se_v1("").intern() + configs)
            setting.logger?.d(tag.appendTag(setting.extraTagStr),
                    H7f96fc5e._se_v1("").intern() + this.configs)
            setting.logger?.d(tag.appendTag(setting.extraTagStr),
                    H7f96fc5e._se_v1("").intern() + hitSubTaskTags)
            setting.logger?.d(tag.appendTag(setting.extraTagStr),
                    H7f96fc5e._se_v1("").intern() + this.hitSubTaskTags)
        }
    }

    /**
     * Saves the final result and notifies the listener. Any exception along the way turns into
     * onFail(EMPTY) and false.
     */
    private fun decodeAndSaveRespData(dm: DataManager, request: RDeliveryRequest,
                                      systemBizData: JSONObject?, configs: JSONArray?,
                                      hitSubTaskTags: JSONArray?, context: String?,
                                      isOverwrite: Boolean = false,
                                      serverTime: Long? = null): Boolean {
        val tag = H7f96fc5e._se_v1("").intern()
        try {
            // 通知子业务系统
            notifySubSystemData(systemBizData)
            // 依次处理每一条配置
            var remainedDatas: MutableList<RDeliveryData> = ArrayList()
            val updatedDatas = ArrayList<RDeliveryData>()
            val deletedDatas = ArrayList<RDeliveryData>()
            // The lists start empty and are filled only by parseConfigs, so a null configs array
            // saves empty changes.
            parseConfigs(configs, remainedDatas, updatedDatas, deletedDatas)

            // save context和保留key列表集合
            dm.saveServerConfigs(context, remainedDatas, updatedDatas,
                    deletedDatas, request.userId, request.logicEnvironment, isOverwrite)
            // 更新时间、当次的请求结果
            dm.saveRequestResult(request, remainedDatas, updatedDatas, deletedDatas, serverTime)
            // Tags are reported only for full pulls or the tab fixed scene instance, and only when
            // they are non-null.
            if (request.pullType != BaseProto.PullType.ALL && !setting.isTabFixedSceneInstance) {
                setting.logger?.d(tag, EMPTY, setting.enableDetailLog)
            } else if (hitSubTaskTags != null) {
                BuglyHelper.reportHitSubTaskTags(hitSubTaskTags, setting)
            }
            // Stored copies replace the NOOP items unless lazy-load mode and the tab fixed scene
            // instance are both on.
            if (!setting.isLazyLoadMode || !setting.isTabFixedSceneInstance) {
                remainedDatas = loadExistingDatas(remainedDatas, dm)
            }
            request.listener?.onSuccess(remainedDatas, updatedDatas, deletedDatas)
            return true
        } catch (e: Exception) {
            // The caller turns false into error fields for Reporter. The listener is told here.
            setting.logger?.error(tag.appendTag(setting.extraTagStr), EMPTY, e)
            // notify listener
            request.listener?.onFail(EMPTY)
            return false
        }
    }

    /**
     * 逻辑环境不同，需要废弃本次请求
     *
     * @param request 请求实例
     * @return true: 逻辑环境已变化；false: 逻辑环境一致
     */
    private fun isLogicEnvironmentChanged(request: RDeliveryRequest): Boolean {
        // Compares the environment captured in the request with the current setting. A change made
        // during the request makes its reply stale.
        return request.logicEnvironment != setting.logicEnvironment
    }

    /**
     * 处理远端数据包
     *
     * @param request 请求实例
     * @return true:处理成功，false:处理失败
     */
    private fun handleRemoteResponse(request: RDeliveryRequest, result: String?, dm: DataManager): Boolean {
        // Validates a raw reply in a fixed order: logic environment, then user id, then null, then
        // decryption. Each failure calls listener.onFail, reports to Reporter and returns false
        // before handleResponse runs.
        request.setRespTime(SystemClock.elapsedRealtime())
        // 逻辑环境不符合本地预设，丢弃请求结果
        if (isLogicEnvironmentChanged(request)) {
            request.listener?.onFail(H7f96fc5e._se_v1("").intern())
            // 上报远端配置取回情况
            Reporter.reportReceiveRemoteCfg(
                    request, false, H7f96fc5e._se_v1("").intern(), setting = setting)
            return false
        }
        // 用户uid有变化，丢弃收到的远端内容
        if (isUserIdChanged(request)) {
            request.listener?.onFail(H7f96fc5e._se_v1("").intern())
            // 上报远端配置取回情况
            Reporter.reportReceiveRemoteCfg(
                    request, false, H7f96fc5e._se_v1("").intern(), setting = setting)
            return false
        }
        result ?: run {
            request.listener?.onFail(H7f96fc5e._se_v1("").intern())
            // 上报远端配置取回情况
            Reporter.reportReceiveRemoteCfg(
                    request, false, H7f96fc5e._se_v1("").intern(), setting = setting)
            return false
        }
        val tag = H7f96fc5e._se_v1("").intern()
        setting.logger?.d(tag.appendTag(setting.extraTagStr), H7f96fc5e._se_v1("").intern() + result,
                setting.enableDetailLog)
        var ret = false
        var code: Int? = null
        /**-------------------------解析JSON中errorCode、errorMsg、data包-------------------------**/
        try {
            val dataPack: JSONObject?
            if (setting.isEnableEncrypt) {
                // Stays null if the outer JSON fails to parse, in which case the report below
                // carries EMPTY as the code.
                var errorCode: Int? = null
                try {
                    val encryptedPack = JSONObject(result)
                    errorCode = encryptedPack.optInt(H7f96fc5e._se_v1("").intern(), -1)
                    val aesKey = request.aesKey
                    // A null result from decryption is handled after this try, apart from thrown
                    // exceptions.
                    dataPack = decryptResponse(encryptedPack, aesKey)
                } catch (e: Exception) {
                    setting.logger?.error(tag.appendTag(setting.extraTagStr), H7f96fc5e._se_v1("").intern(), e)
                    val errorMsg = H7f96fc5e._se_v1("").intern()
                    Reporter.reportReceiveRemoteCfg(request, false, H7f96fc5e._se_v1("").intern(),
                            errorCode?.toString() ?: EMPTY, errorMsg, setting)
                    request.listener?.onFail(errorMsg)
                    return false
                } catch (t: Throwable) {
                    // Catches non-Exception throwables from the same steps, which are reported the
                    // same way without logging.
                    val errorMsg = H7f96fc5e._se_v1("").intern()
                    Reporter.reportReceiveRemoteCfg(request, false, H7f96fc5e._se_v1("").intern(),
                            errorCode?.toString() ?: EMPTY, errorMsg, setting)
                    request.listener?.onFail(errorMsg)
                    return false
                }
                // Reached when the outer code is not SUCCESS or no key was set. errorCode is
                // always assigned by this point.
                if (dataPack == null) {
                    val errorMsg = H7f96fc5e._se_v1("").intern()
                    Reporter.reportReceiveRemoteCfg(request, false, H7f96fc5e._se_v1("").intern(),
                            errorCode.toString(), errorMsg, setting)
                    request.listener?.onFail(errorMsg)
                    return false
                }
            } else {
                // Without encryption the raw string is the data pack. A parse failure falls to the
                // outer catch.
                dataPack = JSONObject(result)
            }
            /**-------------------------解析JSON中errorCode、errorMsg、data包-------------------------**/
            val respCode = dataPack.optInt(H7f96fc5e._se_v1("").intern(), -1)
            code = respCode
            // May save data and call the listener. Its triple fills the single success or failure
            // report below.
            val triple = handleResponse(dataPack, request, dm)
            ret = triple.first
            // 上报远端配置取回情况
            Reporter.reportReceiveRemoteCfg(request, ret, triple.second, respCode.toString(), triple.third, setting)
            return ret
        } catch (e: Exception) {
            // Reached when plain JSON parsing or handleResponse throws. The report uses the
            // response code only if it was read before the failure.
            setting.logger?.error(tag.appendTag(setting.extraTagStr), H7f96fc5e._se_v1("").intern(), e)
        }
        // 上报远端配置取回情况
        val errorCode = code?.toString() ?: EMPTY
        val errorType = H7f96fc5e._se_v1("").intern()
        val errorMsg = H7f96fc5e._se_v1("").intern()
        Reporter.reportReceiveRemoteCfg(request, false, errorType, errorCode, errorMsg, setting)
        request.listener?.onFail(errorMsg)
        return ret
    }

    /**
     * Works like extractConfigs, appending this page's tags into the task-wide hitSubTaskTags.
     */
    private fun extractHitSubTaskTags(response: JSONObject?): JSONArray? {
        // 解析命中的实验分桶
        val currSubTaskTagsArray = response?.optJSONArray(H7f96fc5e._se_v1("").intern())
        // 添加命中的实验ID
        currSubTaskTagsArray?.also {
            for (i in 0 until it.length()) {
                hitSubTaskTags.put(it[i])
            }
        }
        return currSubTaskTagsArray
    }

    /**
     * 填充数据给request实体
     */
    private fun fillArgumentForRequest(dataManager: DataManager, tmpServerContext: String? = null) {
        val tag = H7f96fc5e._se_v1("").intern()
        setting.logger?.d(tag.appendTag(setting.extraTagStr),
                H7f96fc5e._se_v1("").intern() + tmpServerContext, setting.enableDetailLog)
        // Sets the start time and server context before the body is encoded, since
        // buildEncodedBody is the last step.
        request.setStartTime(SystemClock.elapsedRealtime())
        val cfgVersion = dataManager.cfgVersion
        request.setServerContext(cfgVersion)
        // The local config is attached only for full pulls or the tab fixed scene instance. In
        // lazy-load mode it is attached only when isFirstPull is true, so null counts as false.
        if (request.pullType == BaseProto.PullType.ALL || setting.isTabFixedSceneInstance) {
            if (setting.isLazyLoadMode) {
                if (request.isFirstPull == true) {
                    request.setLazyLocalCfg(dataManager.getLocalCfg())
                }
            } else {
                request.setLocalCfg(dataManager.getLocalCfg())
            }
        }
        // 分段请求时使用服务器下发的上下文
        tmpServerContext?.let {
            // On follow-up pages the server-given context replaces cfgVersion.
            request.setServerContext(it)
        }

        // Only used to log how long encoding took.
        val startTimestamp = System.currentTimeMillis()
        /**---------------------------填充request其他内容，生成encodeBody---------------------------**/
        val encodedBody = request.buildEncodedBody(setting.appKey, setting.extraTagStr, setting.logger,
                setting.enableDetailLog)
        request.setEncodedBody(encodedBody)
        // 打印耗时和生成内容
        setting.logger?.d(tag.appendTag(setting.extraTagStr),
                H7f96fc5e._se_v1("").intern() + (System.currentTimeMillis() - startTimestamp) +
                        H7f96fc5e._se_v1("").intern() + request.encodedBody,
                setting.enableDetailLog)
    }

    /**
     * Same idea as isLogicEnvironmentChanged, but for the user id.
     */
    private fun isUserIdChanged(request: RDeliveryRequest): Boolean {
        return request.userId != setting.userId
    }

    /**
     * The listener is called only when the reply carried this object.
     */
    private fun notifySubSystemData(systemBizData: JSONObject?) {
        systemBizData?.also {
            setting.subSystemRespListener?.onReceiveData(it)
        }
    }

    /**
     * Gzip解压缩
     */
    fun decompressGzip(content: ByteArray): String {
        // Reads the whole gzip stream as UTF-8. `use` closes the reader chain even when reading
        // throws.
        val inputStream = content.inputStream()
        val gzipInputStream = GZIPInputStream(inputStream)
        return BufferedReader(InputStreamReader(gzipInputStream, Charsets.UTF_8)).use { it.readText() }
    }
}
