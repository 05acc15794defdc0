/** Stand-in for RDelivery's dependency holder (outside code, not served): the RAFT implementations the host hands in. */
package com.tencent.rdelivery

import com.tencent.raft.standard.log.IRLog
import com.tencent.raft.standard.net.IRNetwork
import com.tencent.raft.standard.storage.IRStorage
import com.tencent.raft.standard.task.IRTask

class DependencyInjector(
    val netInterface: IRNetwork,
    val storageFactory: IRStorage.IRStorageFactory,
    val taskInterface: IRTask,
    val logInterface: IRLog? = null
)
