/**
 * Stand-in for RDelivery's request manager (outside code, not served): builds a pull request from the settings
 * (all items, some keys, or a scene) and hands it to the dispatcher; parses an item of a response.
 */
package com.tencent.rdelivery.net

import android.content.Context
import com.tencent.raft.standard.net.IRNetwork
import com.tencent.raft.standard.task.IRTask
import com.tencent.rdelivery.RDeliverySetting
import com.tencent.rdelivery.data.DataManager
import com.tencent.rdelivery.data.RDeliveryData
import com.tencent.rdelivery.listener.ReqResultListener
import com.tencent.rdelivery.util.Logger
import org.json.JSONObject

class RequestManager(
    val setting: RDeliverySetting,
    private var dataManager: DataManager,
    val netInterface: IRNetwork,
    val taskInterface: IRTask,
    val context: Context
) {
    private val dispatcher = RequestDispatcher(setting, netInterface, taskInterface)
    private var firstPull = true

    fun setDataManager(dataManager: DataManager) {
        this.dataManager = dataManager
    }

    fun requestFullRemoteData(source: RDeliveryRequest.RequestSource, listener: ReqResultListener?, mergeReqId: Long? = null) {
        val request = newRequest(BaseProto.PullType.ALL, listener)
        request.source = source
        request.mergeId = mergeReqId
        request.mergeReqId = mergeReqId
        dispatcher.dispatch(request, dataManager)
    }

    fun requestBatchRemoteDataByScene(sceneId: Long, listener: ReqResultListener) {
        dispatcher.dispatch(newRequest(BaseProto.PullType.SCENE, listener).apply { this.sceneId = sceneId.toString() }, dataManager)
    }

    fun requestMultiRemoteData(keys: List<String>, listener: ReqResultListener) {
        dispatcher.dispatch(newRequest(BaseProto.PullType.KEYS, listener).apply { this.keys = keys }, dataManager)
    }

    fun requestSingleRemoteData(keys: List<String>, listener: ReqResultListener) = requestMultiRemoteData(keys, listener)

    private fun newRequest(type: BaseProto.PullType, listener: ReqResultListener?) = RDeliveryRequest().apply {
        appId = setting.appId
        userId = setting.userId
        bundleId = setting.bundleId
        version = setting.hostAppVersion
        deviceId = setting.uuid ?: ""
        logicEnvironment = setting.logicEnvironment
        pullType = type
        pullTarget = setting.pullTarget
        isFirstPull = firstPull
        this.listener = listener
        firstPull = false
    }

    companion object {
        fun parseConfig(json: JSONObject, extraTagStr: String?, logger: Logger?, printLog: Boolean): RDeliveryData =
            RDeliveryData.fromJson(json)

        fun decodeRDDataFromJson(json: JSONObject, extraTagStr: String?, logger: Logger?): RDeliveryData =
            RDeliveryData.fromJson(json)
    }
}
