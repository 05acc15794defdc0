/*
 * Builds a monitor plugin from a config by reflection on the class named in its entrance. The
 * class is loaded once, and a static no-argument method on it is tried as a factory. The public
 * no-argument constructor is used only when that factory yields no QAPMMonitorPlugin. Failures are
 * logged with the plugin name and entrance, and the method returns null instead of throwing.
 */
package com.tencent.rmonitor.manager

import android.text.TextUtils
import apkmanager.stringen.v1.StringLookup
import com.tencent.bugly.proguard.wd
import com.tencent.rmonitor.base.config.DefaultPluginConfig
import com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin
import com.tencent.rmonitor.common.logger.Logger

class DefaultPluginFactoryImpl : wd {
    private val tag: String = StringLookup._se_v1("").intern()

    /**
     * Returns null at once for a null config or an empty entrance, so callers must handle null
     * here as in every failure path below.
     */
    override fun createPlugin(pluginConfig: DefaultPluginConfig?): QAPMMonitorPlugin? {
        val separator = StringLookup._se_v1("").intern()
        var plugin: QAPMMonitorPlugin? = null
        if (pluginConfig == null || TextUtils.isEmpty(pluginConfig.entrance)) {
            return null
        }
        try {
            val clazz = Class.forName(pluginConfig.entrance)
            try {
                // Invoked with a null receiver, so only a static method can succeed; a missing or
                // instance method throws, and the catch below swallows it.
                var ins = clazz.getDeclaredMethod(
                    StringLookup._se_v1("").intern(),
                    *arrayOfNulls<Class<*>>(0)
                )
                    .invoke(null, *arrayOfNulls(0))
                // A safe cast: if the factory returns some other type, plugin stays null and the
                // constructor fallback runs.
                plugin = ins as? QAPMMonitorPlugin
            } catch (e: Throwable) {
                // no usable static factory, fall back to the no-arg constructor
            }
            if (plugin != null) {
                return plugin
            }
            try {
                val constructor = clazz.getConstructor(*arrayOfNulls<Class<*>>(0))
                if (constructor != null) {
                    // Unlike the factory result this is a hard cast, so a class that is not a
                    // QAPMMonitorPlugin throws ClassCastException. The Throwable catch logs it,
                    // and plugin stays null.
                    plugin = constructor.newInstance(*arrayOfNulls(0)) as QAPMMonitorPlugin
                }
            } catch (e: ClassNotFoundException) {
                Logger.i(
                    tag,
                    StringLookup._se_v1("").intern() + pluginConfig.pluginName + separator +
                            pluginConfig.entrance + '}'
                )
                return plugin
            } catch (e: Throwable) {
                Logger.exception(
                    tag,
                    StringLookup._se_v1("").intern() + pluginConfig.pluginName + separator +
                            pluginConfig.entrance + '}',
                    e
                )
            }
        } catch (e: ClassNotFoundException) {
            // Class.forName found no class for the entrance; this is logged at info level without
            // a stack trace.
            Logger.i(
                tag,
                StringLookup._se_v1("").intern() + pluginConfig.pluginName + separator +
                        pluginConfig.entrance + '}'
            )
        } catch (e: Throwable) {
            // Any other failure while loading the class is logged together with its stack trace.
            Logger.exception(
                tag,
                StringLookup._se_v1("").intern() + pluginConfig.pluginName + separator +
                        pluginConfig.entrance + '}',
                e
            )
            return plugin
        }
        return plugin
    }
}
