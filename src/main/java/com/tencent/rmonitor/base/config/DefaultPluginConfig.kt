/*
 * Gives each monitoring plugin a default name and entrance, and attaches a threshold configuration
 * and a report counter to it. Each nested class only supplies default constructor arguments and
 * forwards them to the sealed base. During construction the base looks up the plugin's
 * ThresholdConfig by the name it received, so the name must be settled before the object exists.
 * Both config and curReportNum stay mutable afterwards, so later code can replace the thresholds
 * or advance the count on the same object.
 */
package com.tencent.rmonitor.base.config

import apkmanager.stringen.v1.StringLookup
import com.tencent.bugly.proguard.PluginConfigProvider
import com.tencent.bugly.proguard.ThresholdConfig

sealed class DefaultPluginConfig(
    @JvmField val pluginName: String,
    @JvmField val entrance: String,
    @JvmField var config: ThresholdConfig = PluginConfigProvider.getPluginConfig(pluginName),
    @JvmField var curReportNum: Int = 0
) {

    /**
     * Each default name and entrance comes from StringLookup._se_v1 and is interned, so equal
     * strings share one instance. Passing explicit arguments overrides both defaults, and the base
     * then looks up its config under the overriding name.
     */
    class LoopStackPlugin(
        pluginName: String = StringLookup._se_v1("").intern(),
        entrance: String = StringLookup._se_v1("").intern()
    ) : DefaultPluginConfig(pluginName, entrance)

    class LooperMetricPlugin(pluginName: String = StringLookup._se_v1("").intern(), entrance: String = StringLookup._se_v1("").intern()) :
        DefaultPluginConfig(pluginName, entrance)

    class WorkThreadLagPlugin(pluginName: String = StringLookup._se_v1("").intern(), entrance: String = StringLookup._se_v1("").intern()) :
        DefaultPluginConfig(pluginName, entrance)

    class DBPlugin(pluginName: String = StringLookup._se_v1("").intern(), entrance: String = StringLookup._se_v1("").intern()) :
        DefaultPluginConfig(pluginName, entrance)

    class IOPlugin(pluginName: String = StringLookup._se_v1("").intern(), entrance: String = StringLookup._se_v1("").intern()) :
        DefaultPluginConfig(pluginName, entrance)

    class LeakPlugin(pluginName: String = StringLookup._se_v1("").intern(), entrance: String = StringLookup._se_v1("").intern()) :
        DefaultPluginConfig(pluginName, entrance)

    class CeilingHprofPlugin(pluginName: String = StringLookup._se_v1("").intern(), entrance: String = StringLookup._se_v1("").intern()) :
        DefaultPluginConfig(pluginName, entrance)

    class QQBatteryPlugin(pluginName: String = StringLookup._se_v1("").intern(), entrance: String = StringLookup._se_v1("").intern()) :
        DefaultPluginConfig(pluginName, entrance)

    class DevicePlugin(pluginName: String = StringLookup._se_v1("").intern(), entrance: String = StringLookup._se_v1("").intern()) :
        DefaultPluginConfig(pluginName, entrance)

    /**
     * Only the line layout differs from the single-line declarations. The defaults and the
     * forwarding to the base constructor follow the same pattern.
     */
    class MemoryQuantilePlugin(
        pluginName: String = StringLookup._se_v1("").intern(),
        entrance: String = StringLookup._se_v1("").intern()
    ) :
        DefaultPluginConfig(pluginName, entrance)

    class SubMemoryQuantilePlugin(
        pluginName: String = StringLookup._se_v1("").intern(),
        entrance: String = StringLookup._se_v1("").intern()
    ) :
        DefaultPluginConfig(pluginName, entrance)

    class BigBitmapPlugin(pluginName: String = StringLookup._se_v1("").intern(), entrance: String = StringLookup._se_v1("").intern()) :
        DefaultPluginConfig(pluginName, entrance)

    class FdLeakPlugin(pluginName: String = StringLookup._se_v1("").intern(), entrance: String = StringLookup._se_v1("").intern()) :
        DefaultPluginConfig(pluginName, entrance)

    class NatMemPlugin(pluginName: String = StringLookup._se_v1("").intern(), entrance: String = StringLookup._se_v1("").intern()) :
        DefaultPluginConfig(pluginName, entrance)

    class AsanPlugin(pluginName: String = StringLookup._se_v1("").intern(), entrance: String = StringLookup._se_v1("").intern()) :
        DefaultPluginConfig(pluginName, entrance)

    /**
     * Unlike every sibling, this entrance default is a literal that goes through neither
     * StringLookup._se_v1 nor intern. Only the name default uses the lookup.
     */
    class LaunchMetricPlugin(pluginName: String = StringLookup._se_v1("").intern(), entrance: String = "") :
        DefaultPluginConfig(pluginName, entrance)

    class TrafficMetricPlugin(pluginName: String = StringLookup._se_v1("").intern(), entrance: String = StringLookup._se_v1("").intern()) :
        DefaultPluginConfig(pluginName, entrance)

    class TrafficDetailMetricPlugin(
        pluginName: String = StringLookup._se_v1("").intern(),
        entrance: String = StringLookup._se_v1("").intern()
    ) :
        DefaultPluginConfig(
            pluginName, entrance
        )

    class NetQualityPlugin(pluginName: String = StringLookup._se_v1("").intern(), entrance: String = StringLookup._se_v1("").intern()) :
        DefaultPluginConfig(pluginName, entrance)

    class BatteryMetricPlugin(pluginName: String = StringLookup._se_v1("").intern(), entrance: String = StringLookup._se_v1("").intern()) :
        DefaultPluginConfig(pluginName, entrance)

    class BatteryElementMetricPlugin(
        pluginName: String = StringLookup._se_v1("").intern(),
        entrance: String = StringLookup._se_v1("").intern()
    ) : DefaultPluginConfig(pluginName, entrance)

    class BatteryElementPlugin(
        pluginName: String = StringLookup._se_v1("").intern(),
        entrance: String = StringLookup._se_v1("").intern()
    ) : DefaultPluginConfig(pluginName, entrance)

    class PageLaunchPlugin(
        pluginName: String = StringLookup._se_v1("").intern(),
        entrance: String = StringLookup._se_v1("").intern()
    ) : DefaultPluginConfig(pluginName, entrance)

    /**
     * Like every other nested plugin, it declares no members of its own and only forwards its
     * defaults to the base constructor.
     */
    class CustomEventPlugin(
        pluginName: String = StringLookup._se_v1("").intern(),
        entrance: String = StringLookup._se_v1("").intern()
    ) : DefaultPluginConfig(pluginName, entrance)
}
