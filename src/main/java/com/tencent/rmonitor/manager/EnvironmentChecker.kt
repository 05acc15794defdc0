/*
 * Runs gate checks before monitoring: plugin names are filtered through the current config. The
 * permission check passes only when an application is set and q4.a accepts the listed permissions.
 */
package com.tencent.rmonitor.manager

import apkmanager.stringen.v1.StringLookup
import com.tencent.bugly.proguard.q4
import com.tencent.rmonitor.base.config.ConfigProxy
import com.tencent.rmonitor.base.meta.BaseInfo

open class EnvironmentChecker {

    open fun checkConfigs(monitorList: List<String>): List<String> {
        return ConfigProxy.getConfig().filterPlugins(monitorList)
    }

    private val sysPermissionsNeeded: Array<String> = arrayOf(
        StringLookup._se_v1("").intern(),
        StringLookup._se_v1("").intern())

    open fun checkSysPermission(): Boolean{
        val app = BaseInfo.app
        if (app != null) {
            return q4.a(app,sysPermissionsNeeded)
        }
        return false
    }
}
