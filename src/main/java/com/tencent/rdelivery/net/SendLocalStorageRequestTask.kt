/*
 * Applies a local storage change request on a task. It checks the request's two keys with
 * DataManager, then deletes the listed keys or clears all data. It reports the result to the
 * request's own listener and finally notifies the dispatcher's TaskResultListener. DataManager is
 * held by a weak reference.
 */
package com.tencent.rdelivery.net

import apkmanager.stringen.v1.H7f96fc5e

import com.tencent.raft.standard.task.IRTask
import com.tencent.rdelivery.data.DataManager
import com.tencent.rdelivery.data.RDeliveryData
import com.tencent.rdelivery.util.Logger

/**
 * 发送设置本地存储请求的任务
 */
internal class SendLocalStorageRequestTask(
    val request: RDeliveryRequest,
    dataManager: DataManager,
    private val taskResultListener: RequestDispatcher.TaskResultListener,
    taskName: String,
    private val logger: Logger?
) : IRTask.WeakReferenceTask<DataManager>(
    dataManager, taskName, IRTask.Priority.NORMAL_PRIORITY
) {
    override fun run() {
        // If DataManager has been collected, the task ends without calling either listener.
        val dataManager: DataManager = this.ref ?: return
        val firstKey = request.firstKey
        val firstParamKey = H7f96fc5e._se_v1("").intern()

        // If a key fails validation, the task ends with onFail only, and taskResultListener is not
        // notified.
        if (dataManager.isFirstKeyInvalid(firstKey, firstParamKey)) {
            request.resultListener?.onFail(H7f96fc5e._se_v1("").intern())
            return
        }
        if (dataManager.isSecondKeyInvalid(request.secondKey, firstParamKey)) {
            request.resultListener?.onFail(H7f96fc5e._se_v1("").intern())
            return
        }
        logger?.d(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern())
        try {
            val added = ArrayList<RDeliveryData>()
            val deleted = ArrayList<RDeliveryData>()
            val modified = ArrayList<RDeliveryData>()
            when (request.requestType) {
                // Each entry is read before deletion so it can still be reported in deleted; keys
                // with no data are deleted but not reported.
                RequestType.DELETE -> request.keys?.forEach {
                    dataManager.getData(it)?.let { data -> deleted.add(data) }
                    dataManager.deleteData(it)
                }
                // Clearing reports empty lists, and added and modified stay empty for every
                // request type.
                RequestType.CLEAR_ALL -> dataManager.clearAll()
                else -> {}
            }
            request.resultListener?.onSuccess(
                addedDatas = added, deletedDatas = deleted, modifiedDatas = modified
            )
        } catch (e: Exception) {
            logger?.error(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern(), e)
            request.resultListener?.onFail(H7f96fc5e._se_v1("").intern())
        }

        // Reached after both success and a caught exception, always with true and null.
        taskResultListener.onTaskResult(true, request, null)
    }
}
