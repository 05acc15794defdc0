/* Stand-in for the SDK's PluginCombination (outside code, not served): one default config of every plugin kind. */
package com.tencent.rmonitor.base.config

class PluginCombination {
    companion object {
        val allPlugin: List<DefaultPluginConfig> by lazy {
            listOf(
            DefaultPluginConfig.LoopStackPlugin(),
            DefaultPluginConfig.LooperMetricPlugin(),
            DefaultPluginConfig.WorkThreadLagPlugin(),
            DefaultPluginConfig.DBPlugin(),
            DefaultPluginConfig.IOPlugin(),
            DefaultPluginConfig.LeakPlugin(),
            DefaultPluginConfig.CeilingHprofPlugin(),
            DefaultPluginConfig.QQBatteryPlugin(),
            DefaultPluginConfig.DevicePlugin(),
            DefaultPluginConfig.MemoryQuantilePlugin(),
            DefaultPluginConfig.SubMemoryQuantilePlugin(),
            DefaultPluginConfig.BigBitmapPlugin(),
            DefaultPluginConfig.FdLeakPlugin(),
            DefaultPluginConfig.NatMemPlugin(),
            DefaultPluginConfig.AsanPlugin(),
            DefaultPluginConfig.LaunchMetricPlugin(),
            DefaultPluginConfig.TrafficMetricPlugin(),
            DefaultPluginConfig.TrafficDetailMetricPlugin(),
            DefaultPluginConfig.NetQualityPlugin(),
            DefaultPluginConfig.BatteryMetricPlugin(),
            DefaultPluginConfig.BatteryElementMetricPlugin(),
            DefaultPluginConfig.BatteryElementPlugin(),
            DefaultPluginConfig.PageLaunchPlugin(),
            DefaultPluginConfig.CustomEventPlugin(),
            )
        }
    }
}
