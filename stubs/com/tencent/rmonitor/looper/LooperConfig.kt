/* Stand-in for the SDK's LooperConfig (outside code, not served): the looper plugins' configs, read through ConfigProxy. */
package com.tencent.rmonitor.looper

import com.tencent.rmonitor.base.config.ConfigProxy
import com.tencent.rmonitor.base.plugin.monitor.PluginController

object LooperConfig {
    @JvmStatic fun getPluginConfig(plugin: String): Any? = ConfigProxy.getConfig().getPluginConfig(plugin)?.config

    fun isCanCollect(plugin: String): Boolean = PluginController.canCollect(plugin)
}
