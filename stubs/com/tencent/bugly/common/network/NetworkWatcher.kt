/* Stand-in for the SDK's NetworkWatcher (outside code, not served): asks ConnectivityManager about the active network. */
package com.tencent.bugly.common.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.tencent.bugly.proguard.d3

object NetworkWatcher {
    private var context: Context? = null

    fun init(c: Context?) {
        context = c?.applicationContext ?: c
    }

    private fun caps(): NetworkCapabilities? {
        val cm = (context ?: d3.c())?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return null
        return cm.getNetworkCapabilities(cm.activeNetwork ?: return null)
    }

    @JvmStatic fun isNetworkConnectedRealtime(): Boolean = caps()?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

    fun isNetAvailable(): Boolean = isNetworkConnectedRealtime()

    fun isWifiAvailable(): Boolean = caps()?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
}
