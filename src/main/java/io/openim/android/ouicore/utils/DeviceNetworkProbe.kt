/*
 * The device counts as online only when an active network exists and declares the internet
 * capability. A missing service, network or capabilities object counts as offline. The capability
 * is only declared by the network, not validated.
 */
package io.openim.android.ouicore.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** 设备当前是否有可用网络（不探测具体服务器）。 */
object DeviceNetworkProbe {
    fun isDeviceOnline(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val caps = cm.getNetworkCapabilities(cm.activeNetwork ?: return false) ?: return false
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
