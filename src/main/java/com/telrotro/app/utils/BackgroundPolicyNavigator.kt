/*
 * Opens system settings screens for the current app: app details, notification settings, a
 * manufacturer-specific page, background data and battery optimization. Every public entry point
 * builds one or more Intents and hands each to tryStart, which launches it and reports success as
 * a Boolean. Candidates are tried in a fixed order until one launch succeeds, and openAppDetails
 * is the usual last resort. The only state read is the static Build information, so calls need no
 * particular order.
 */
package com.telrotro.app.utils

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import io.openim.android.ouicore.utils.XLog
import java.util.Locale

/**
 * 后台运行/省电相关系统界面的跳转（仅 Intent 与 [Activity.startActivity]）。
 */
object BackgroundPolicyNavigator {

    /** 粗启发式：根据 Build 信息判断是否可能运行在模拟器上。 */
    private fun isProbablyEmulator(): Boolean {
        // The fingerprint is not lowercased, so the prefix checks below are case-sensitive.
        val fp = Build.FINGERPRINT
        val model = Build.MODEL.lowercase(Locale.getDefault())
        val product = Build.PRODUCT.lowercase(Locale.getDefault())
        val hardware = Build.HARDWARE.lowercase(Locale.getDefault())
        val manufacturer = Build.MANUFACTURER.lowercase(Locale.getDefault())
        // A fingerprint prefix match alone is enough to count as an emulator; the model, product
        // and hardware checks are then skipped.
        if (fp.startsWith(apkmanager.stringen.v1.StringLookup._se_v1("").intern()) ||
            fp.startsWith(apkmanager.stringen.v1.StringLookup._se_v1("").intern())
        ) {
            return true
        }
        // 这两个标记同时用于型号与产品名的匹配
        val firstModelMarker = apkmanager.stringen.v1.StringLookup._se_v1("").intern()
        // Model, product, hardware and manufacturer were lowercased above, and contains is
        // case-sensitive, so a marker with uppercase letters can never match any of them.
        val secondModelMarker = apkmanager.stringen.v1.StringLookup._se_v1("").intern()
        // The result is true as soon as any single substring test matches, so one hit in any field
        // marks the device as a probable emulator.
        return model.contains(firstModelMarker) || model.contains(secondModelMarker) ||
                model.contains(apkmanager.stringen.v1.StringLookup._se_v1("").intern()) ||
                product.contains(apkmanager.stringen.v1.StringLookup._se_v1("").intern()) ||
                product.contains(firstModelMarker) ||
                product.contains(apkmanager.stringen.v1.StringLookup._se_v1("").intern()) ||
                product.contains(apkmanager.stringen.v1.StringLookup._se_v1("").intern()) ||
                product.contains(secondModelMarker) ||
                product.contains(apkmanager.stringen.v1.StringLookup._se_v1("").intern()) ||
                hardware.contains(apkmanager.stringen.v1.StringLookup._se_v1("").intern()) ||
                hardware.contains(apkmanager.stringen.v1.StringLookup._se_v1("").intern()) ||
                hardware.contains(apkmanager.stringen.v1.StringLookup._se_v1("").intern()) ||
                manufacturer.contains(apkmanager.stringen.v1.StringLookup._se_v1("").intern())
    }

    /**
     * Returns true only when startActivity returns without throwing, which lets callers chain
     * fallbacks with plain if/return steps.
     */
    private fun tryStart(context: Context, intent: Intent): Boolean {
        val act = apkmanager.stringen.v1.StringLookup._se_v1("").intern()
        val tag = apkmanager.stringen.v1.StringLookup._se_v1("").intern()
        val pre = apkmanager.stringen.v1.StringLookup._se_v1("").intern()
        // Works on a copy so that adding the flag does not change the caller's Intent, which may
        // be reused by a later attempt.
        val i = Intent(intent)
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a non-Activity
        // context; otherwise the call throws.
        if (context !is Activity) i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Any Exception, such as a missing target activity or a SecurityException from a protected
        // component, becomes false rather than propagating.
        return try {
            context.startActivity(i)
            XLog.v(tag, pre + i.action + act + i.data)
            true
        } catch (e: Exception) {
            // The failure log reuses tag and act from the success path, adds the action and data
            // of the copied Intent, and appends the exception message.
            XLog.w(
                tag,
                apkmanager.stringen.v1.StringLookup._se_v1("").intern() + i.action + act + i.data +
                    apkmanager.stringen.v1.StringLookup._se_v1("").intern() + e.message
            )
            false
        }
    }

    /** 应用详情。 */
    fun openAppDetails(context: Context): Boolean {
        // The Uri is built from the scheme and this app's package name, so the page opened is this
        // app's own entry.
        val intent = Intent(apkmanager.stringen.v1.StringLookup._se_v1("").intern()).apply {
            data = Uri.fromParts(apkmanager.stringen.v1.StringLookup._se_v1("").intern(), context.packageName, null)
        }
        return tryStart(context, intent)
    }

    /** 系统「应用通知」设置页；API 26 以下或打开失败时打开应用详情。 */
    fun openAppNotificationSettings(context: Context): Boolean {
        // Below API 26 this method never tries the notification Intent and goes straight to app
        // details.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return openAppDetails(context)
        }
        val intent = Intent(apkmanager.stringen.v1.StringLookup._se_v1("").intern()).apply {
            val packageExtra = apkmanager.stringen.v1.StringLookup._se_v1("").intern()
            putExtra(packageExtra, context.packageName)
            putExtra(apkmanager.stringen.v1.StringLookup._se_v1("").intern(), context.packageName)
            putExtra(packageExtra, context.packageName)
        }
        // If the notification page fails to launch, the caller still gets a result from the app
        // details page.
        if (tryStart(context, intent)) return true
        return openAppDetails(context)
    }

    /** 按厂商依次尝试相关设置页，均失败时退到应用详情。 */
    fun openAutostartOrRelated(context: Context): Boolean {
        // The manufacturer is lowercased so that the branch tests below compare against a
        // lowercase value.
        val m = Build.MANUFACTURER.lowercase(Locale.getDefault())
        val tries = mutableListOf<Intent>()
        // Only the first matching branch runs. If no branch matches, tries stays empty, the loop
        // does nothing, and control falls straight to app details.
        when {
            m.contains(apkmanager.stringen.v1.StringLookup._se_v1("").intern()) ||
                m.contains(apkmanager.stringen.v1.StringLookup._se_v1("").intern()) ||
                m.contains(apkmanager.stringen.v1.StringLookup._se_v1("").intern()) -> {
                tries.add(Intent().setComponent(ComponentName(apkmanager.stringen.v1.StringLookup._se_v1("").intern(), apkmanager.stringen.v1.StringLookup._se_v1("").intern())))
            }
            m.contains(apkmanager.stringen.v1.StringLookup._se_v1("").intern()) ||
                m.contains(apkmanager.stringen.v1.StringLookup._se_v1("").intern()) -> {
                // 两个入口位于同一个包内
                val firstClass = apkmanager.stringen.v1.StringLookup._se_v1("").intern()
                val pkg = apkmanager.stringen.v1.StringLookup._se_v1("").intern()
                // Both candidates in this branch are added in order, so the second is only tried
                // if the first fails to launch.
                tries.add(Intent().setComponent(ComponentName(pkg, firstClass)))
                tries.add(Intent().setComponent(ComponentName(pkg, apkmanager.stringen.v1.StringLookup._se_v1("").intern())))
            }
            m.contains(apkmanager.stringen.v1.StringLookup._se_v1("").intern()) ||
                m.contains(apkmanager.stringen.v1.StringLookup._se_v1("").intern()) ||
                m.contains(apkmanager.stringen.v1.StringLookup._se_v1("").intern()) -> {
                tries.add(Intent().setComponent(ComponentName(apkmanager.stringen.v1.StringLookup._se_v1("").intern(), apkmanager.stringen.v1.StringLookup._se_v1("").intern())))
                tries.add(Intent().setComponent(ComponentName(apkmanager.stringen.v1.StringLookup._se_v1("").intern(), apkmanager.stringen.v1.StringLookup._se_v1("").intern())))
            }
            m.contains(apkmanager.stringen.v1.StringLookup._se_v1("").intern()) ||
                m.contains(apkmanager.stringen.v1.StringLookup._se_v1("").intern()) -> {
                tries.add(Intent().setComponent(ComponentName(apkmanager.stringen.v1.StringLookup._se_v1("").intern(), apkmanager.stringen.v1.StringLookup._se_v1("").intern())))
                tries.add(Intent().setComponent(ComponentName(apkmanager.stringen.v1.StringLookup._se_v1("").intern(), apkmanager.stringen.v1.StringLookup._se_v1("").intern())))
            }
            m.contains(apkmanager.stringen.v1.StringLookup._se_v1("").intern()) -> {
                tries.add(Intent().setComponent(ComponentName(apkmanager.stringen.v1.StringLookup._se_v1("").intern(), apkmanager.stringen.v1.StringLookup._se_v1("").intern())))
            }
            m.contains(apkmanager.stringen.v1.StringLookup._se_v1("").intern()) -> {
                tries.add(Intent().setComponent(ComponentName(apkmanager.stringen.v1.StringLookup._se_v1("").intern(), apkmanager.stringen.v1.StringLookup._se_v1("").intern())))
            }
        }
        // Candidates are attempted in insertion order, and the first one that launches ends the
        // method.
        for (it in tries) {
            if (tryStart(context, it)) return true
        }
        // Reached when every candidate failed or none was added.
        return openAppDetails(context)
    }

    /** 后台数据相关设置页，失败退到应用详情。 */
    fun openBackgroundDataSettings(context: Context): Boolean {
        val intent = Intent(apkmanager.stringen.v1.StringLookup._se_v1("").intern()).apply {
            // The data Uri is the string prefix followed by the package name, so it targets this
            // app.
            data = Uri.parse(apkmanager.stringen.v1.StringLookup._se_v1("").intern() + context.packageName)
        }
        if (tryStart(context, intent)) return true
        return openAppDetails(context)
    }

    /**
     * 尝试系统「电池优化」相关入口。
     * 模拟器上先打开应用详情，失败再尝试通用入口。
     */
    fun openBatteryOptimization(context: Context): Boolean {
        // The same fallback action is used in both the emulator and the device paths.
        val fallbackAction = apkmanager.stringen.v1.StringLookup._se_v1("").intern()
        // On a probable emulator, app details comes first. If it fails, the generic action is the
        // last attempt, and its result is returned directly.
        if (isProbablyEmulator()) {
            if (openAppDetails(context)) return true
            return tryStart(context, Intent(fallbackAction))
        }
        // The first attempt on a device carries this app's package in the data Uri.
        val req = Intent(apkmanager.stringen.v1.StringLookup._se_v1("").intern()).apply {
            data = Uri.parse(apkmanager.stringen.v1.StringLookup._se_v1("").intern() + context.packageName)
        }
        // Order on a device: the package-specific request, then a second generic action, then the
        // shared fallback action, and finally app details. Each step runs only when the previous
        // one fails to launch.
        if (tryStart(context, req)) return true
        if (tryStart(context, Intent(apkmanager.stringen.v1.StringLookup._se_v1("").intern()))) return true
        if (tryStart(context, Intent(fallbackAction))) return true
        return openAppDetails(context)
    }
}
