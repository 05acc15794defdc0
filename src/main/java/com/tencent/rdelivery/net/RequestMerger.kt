/*
 * Batches full-data pulls from several RDelivery instances into one merged network request.
 * mergeRequestFullRemoteData registers a merge ID with the expected count and asks each instance
 * to pull with that ID. Each instance then either hands in its request through addSubRequest or
 * lowers the count through decreaseSubReqCount. When the collected requests match the expected
 * count, they are sent as one MergePullRequest and the ID's state is released. Both maps are
 * accessed only under this object's monitor, which is the lock taken by both synchronized(this)
 * and @Synchronized here.
 */
package com.tencent.rdelivery.net

import android.os.SystemClock
import android.util.Pair

import apkmanager.stringen.v1.StringLookup

import com.tencent.raft.standard.net.IRNetwork
import com.tencent.rdelivery.RDelivery
import com.tencent.rdelivery.RDeliverySetting
import com.tencent.rdelivery.listener.FullReqResultListener
import com.tencent.rdelivery.util.appendTag

/**
 * 请求合并类
 */
object RequestMerger {
    private const val EMPTY_TAG = ""

    /**
     * Key -> 合并确认请求的 sequence
     * Value -> 该合并请求持有的待发送请求数量
     */
    private val mergeSizeMap: MutableMap<Long, Int> = LinkedHashMap()

    /**
     * Key -> 合并确认请求的 sequence
     * Value -> 合并请求中的待发送请求列表
     */
    private val pendingRequestMap: MutableMap<Long, MutableList<RDeliveryRequest>> = LinkedHashMap()

    /**
     * 生成一个请求合并 ID
     * @return 本次请求合并任务对应的 ID
     */
    private fun createMergeRequestId(size: Int): Long {
        // The ID is elapsed realtime in milliseconds and keys both maps.
        val mergeReqId = SystemClock.elapsedRealtime()
        mergeSizeMap[mergeReqId] = size
        return mergeReqId
    }

    /**
     * 释放合并信息
     */
    private fun releaseMerge(mergeReqId: Long) {
        // After release, later sub-requests or decrements for this ID find no count and return
        // early.
        mergeSizeMap.remove(mergeReqId)
        pendingRequestMap.remove(mergeReqId)
    }

    /**
     * 触发请求列表的合并请求
     */
    private fun dispatchMergedRequests(
        reqList: List<RDeliveryRequest>,
        netInterface: IRNetwork,
        setting: RDeliverySetting
    ) {
        // The merged request gets its own copy of the list, so releasing the pending list does not
        // affect it.
        val mergeRequest = MergePullRequest.RequestHandler.create(reqList.toMutableList())
        MergePullRequest.RequestHandler.doRequest(mergeRequest, netInterface, setting)
    }

    /**
     * 向合并请求列表添加子项
     * @param request 待合并的网络请求
     */
    internal fun addSubRequest(
        request: RDeliveryRequest,
        netInterface: IRNetwork,
        setting: RDeliverySetting
    ) {
        val logPrefix = StringLookup._se_v1("").intern()
        synchronized(this) {
            // A request without a merge ID, or with an ID that is unknown or already released, is
            // ignored here and not sent.
            val mergeId: Long = request.mergeReqId ?: return
            val mergeSize = mergeSizeMap[mergeId] ?: return
            // The pending list is created when the first sub-request for an ID arrives.
            val targetRequestList =
                pendingRequestMap[mergeId] ?: mutableListOf<RDeliveryRequest>().apply {
                    pendingRequestMap[mergeId] = this
                }
            targetRequestList.add(request)
            setting.logger?.debug(
                StringLookup._se_v1("").intern().appendTag(setting.extraTagStr),
                "$logPrefix$mergeSize${StringLookup._se_v1("").intern()}${targetRequestList.size}",
                setting.enableDetailLog
            )
            // 请求累计完成之后统一进行发送
            if (targetRequestList.size == mergeSize) {
                dispatchMergedRequests(targetRequestList, netInterface, setting)
                releaseMerge(mergeId)
            }
        }
    }

    /**
     * 某一个子任务失败时递减子任务数量，若某一个成功任务发起子任务时超过频控，直接跳过不再进行计数
     */
    fun decreaseSubReqCount(mergeReqId: Long, netInterface: IRNetwork, setting: RDeliverySetting) {
        val logPrefix = StringLookup._se_v1("").intern()
        synchronized(this) {
            val mergeLeft = mergeSizeMap[mergeReqId]
            setting.logger?.d(
                StringLookup._se_v1("").intern().appendTag(setting.extraTagStr),
                "$logPrefix$mergeLeft"
            )
            // An unknown or released ID leaves nothing to decrement.
            mergeLeft ?: return
            mergeSizeMap[mergeReqId] = mergeLeft - 1
            // 其余子任务均已加入时统一发送，无剩余子任务时释放
            val targetRequestList = pendingRequestMap[mergeReqId]
            // Example: count 3 with 2 requests pending becomes 2, which matches, so the pending
            // requests are sent; with none pending and a count of 1, the ID is only released.
            if (targetRequestList != null && targetRequestList.size == mergeLeft - 1) {
                dispatchMergedRequests(targetRequestList, netInterface, setting)
                releaseMerge(mergeReqId)
            } else if (mergeLeft - 1 <= 0) {
                releaseMerge(mergeReqId)
            }
        }
    }

    /**
     * 通过任务合并机制拉取全量请求
     */
    @Synchronized
    fun mergeRequestFullRemoteData(instancePairList: List<Pair<RDelivery, FullReqResultListener>>) {
        // Instances are called while the lock is held; if one calls addSubRequest on the same
        // thread, the monitor is reentrant, so it does not block.
        val mergeSequence = createMergeRequestId(instancePairList.size)
        instancePairList.forEach { pair ->
            pair.first.requestFullRemoteDataByMerge(pair.second, mergeSequence)
        }
    }


}
