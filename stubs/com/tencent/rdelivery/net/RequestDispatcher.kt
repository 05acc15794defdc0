/**
 * Stand-in for RDelivery's request dispatcher (outside code, not served): a pull runs as the tree's
 * SendNetRequestTask, a local request as SendLocalStorageRequestTask, on the injected task runner.
 */
package com.tencent.rdelivery.net

import android.os.SystemClock
import com.tencent.raft.standard.net.IRNetwork
import com.tencent.raft.standard.task.IRTask
import com.tencent.rdelivery.RDeliverySetting
import com.tencent.rdelivery.data.DataManager

class RequestDispatcher(val setting: RDeliverySetting, val netInterface: IRNetwork, val taskInterface: IRTask) {
    interface TaskResultListener {
        fun onTaskResult(success: Boolean, request: RDeliveryRequest, result: String?)
    }

    private val resultListener = object : TaskResultListener {
        override fun onTaskResult(success: Boolean, request: RDeliveryRequest, result: String?) {
            request.setFinishTime(SystemClock.elapsedRealtime())
        }
    }

    fun dispatch(request: RDeliveryRequest, dataManager: DataManager) {
        val task = if (request.requestType == RequestType.PULL) {
            SendNetRequestTask(request, dataManager, setting, netInterface, resultListener, request.requestId)
        } else {
            SendLocalStorageRequestTask(request, dataManager, resultListener, request.requestId, setting.logger)
        }
        taskInterface.startTask(IRTask.TaskType.NETWORK_TASK, task)
    }
}
