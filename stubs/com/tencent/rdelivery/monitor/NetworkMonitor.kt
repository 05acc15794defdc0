/** Stand-in for RDelivery's network monitor (outside code, not served): keeps its listeners; no network events here. */
package com.tencent.rdelivery.monitor

import android.content.Context
import com.tencent.rdelivery.util.Logger
import java.util.concurrent.CopyOnWriteArrayList

class NetworkMonitor(val context: Context, val logger: Logger?) {
    interface NetworkChangeListener {
        fun onReconnect()
    }

    private val listeners = CopyOnWriteArrayList<NetworkChangeListener>()

    fun addListener(listener: NetworkChangeListener) {
        listeners.add(listener)
    }
}
