/* Stand-in for the SDK's PluginController (outside code, not served): per-plugin report limits and sampling from the plugin's threshold config. */
package com.tencent.rmonitor.base.plugin.monitor

import com.tencent.rmonitor.base.config.ConfigProxy
import java.util.concurrent.ConcurrentHashMap
import kotlin.random.Random

object PluginController {
    private val reportNum = ConcurrentHashMap<String, Int>()

    private fun config(plugin: String) = ConfigProxy.getConfig().getPluginConfig(plugin)?.config

    fun resetReportNum() = reportNum.clear()

    /** Whether the plugin is enabled and still under its report limit (counting this one). */
    fun canCollect(plugin: String): Boolean {
        val c = config(plugin) ?: return false
        if (!c.enabled) return false
        return reportNum.merge(plugin, 1, Int::plus)!! <= c.limit
    }

    fun whetherPluginSampling(plugin: String): Boolean = whetherPluginSampling(plugin, config(plugin)?.rate ?: 0f)

    fun whetherPluginEventSampling(plugin: String): Boolean = whetherPluginSampling(plugin)

    @JvmStatic fun whetherPluginReportSampling(plugin: String): Boolean = whetherPluginSampling(plugin)

    @JvmStatic fun whetherPluginSampling(plugin: String, rate: Float): Boolean = Random.nextFloat() < rate
}
