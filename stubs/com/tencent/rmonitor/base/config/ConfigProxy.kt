/* Stand-in for the SDK's ConfigProxy (outside code, not served): holds the one PluginConfigManager. */
package com.tencent.rmonitor.base.config

object ConfigProxy {
    private val manager by lazy { PluginConfigManager() }

    @JvmStatic fun getConfig(): PluginConfigManager = manager
}
