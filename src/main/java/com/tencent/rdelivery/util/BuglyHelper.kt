/*
 * Keeps each instance's sub-task hit tags in a shared storage and pushes the combined set to a
 * crash-report class found by reflection. initialize must run first: it seeds the in-memory cache
 * for the instance, and on the first call with storage available it resolves the class and keeps
 * setting.commonStorage as the shared store. reportHitSubTaskTags compares new tags with the
 * cached ones and acts only on a change. It then persists the tags, gathers every stored
 * instance's tags with getTotalTags, caches the new array and calls the class's static methods
 * through invokeStaticMethod. All state sits in the object's three fields and is shared by every
 * instance.
 */
package com.tencent.rdelivery.util

import android.content.Context
import apkmanager.stringen.v1.StringLookup
import com.tencent.raft.standard.storage.IRStorage
import com.tencent.rdelivery.RDeliverySetting
import org.json.JSONArray
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.ConcurrentHashMap

/**
 * Bugly 工具类
 */
internal object BuglyHelper {

    /**
     * Stays null until initialize finds the class; while it is null, the reflective calls are
     * skipped.
     */
    private var buglyClass: Class<*>? = null
    /**
     * Set once by initialize. getTotalTags, getStoredTags and the write in reportHitSubTaskTags go
     * through it, so before it is set they read or write nothing.
     */
    private var storage: IRStorage? = null
    /**
     * In-memory copy of the last tags for each instance key, compared against incoming tags; it is
     * concurrent because reportHitSubTaskTags is not synchronized.
     */
    private val tagsByKey = ConcurrentHashMap<String, JSONArray>()
    private const val TAG_SEPARATOR = ""
    const val TAG_PREFIX = ""
    const val EMPTY_VALUE = ""
    const val LOG_TAG = ""

    // 构建 RDelivery 实例对应的子任务标签存储 key
    private fun buildInstanceKey(setting: RDeliverySetting): String =
        StringLookup._se_v1("").intern() + setting.generateRDeliveryInstanceIdentifier()

    // 获取所有已存储的子任务标签（带日志输出）
    private fun getTotalTags(logger: Logger?, doPrintLog: Boolean = true): String {
        val logTag = StringLookup._se_v1("").intern()
        var allTags = EMPTY_VALUE
        storage?.apply {
            // Only keys with the looked-up prefix count, and null keys fail the == true test and
            // are dropped. Each value is appended directly, with nothing between instances.
            allKeys()?.filter { it?.startsWith(StringLookup._se_v1("").intern()) == true }?.forEach { key ->
                val tag = key?.let { getString(it, EMPTY_VALUE) }
                logger?.debug(
                    logTag,
                    StringLookup._se_v1("").intern() + key + StringLookup._se_v1("").intern() + tag,
                    doPrintLog
                )
                allTags += tag
            }
        }
        logger?.debug(logTag, StringLookup._se_v1("").intern() + allTags, doPrintLog)
        return allTags
    }

    // 将 JSON 数组拼接为字符串
    private fun joinTags(tags: JSONArray?): String {
        if (tags == null) return EMPTY_VALUE
        return buildString {
            for (i in 0 until tags.length()) {
                // Each element is cast to String, so an array holding non-string values throws
                // ClassCastException here. The looked-up string is appended after every tag,
                // including the last.
                append(tags[i] as String)
                append(StringLookup._se_v1("").intern())
            }
        }
    }

    // 将字符串拆分为 JSON 数组
    private fun splitTags(tagString: String?): JSONArray {
        val jsonArray = JSONArray()
        // Empty pieces are dropped, so repeated or trailing separators add no tags; null input
        // gives an empty array.
        tagString?.split(StringLookup._se_v1("").intern())
            ?.filter { it.isNotEmpty() }
            ?.forEach { tag ->
                jsonArray.put(tag)
            }
        return jsonArray
    }

    // 写入 QQCrashReport 配置
    private fun writeQQCrashReportPrefs(ctx: Context, logger: Logger?) {
        val prefs = ctx.getSharedPreferences(StringLookup._se_v1("").intern(), Context.MODE_PRIVATE)
        logger?.debug(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern())
        // apply() writes asynchronously, so the value may not be on disk when initialize returns.
        prefs.edit()
            .putString(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern())
            .apply()
    }

    private fun containsTag(jsonArray: JSONArray?, str: String?): Boolean {
        jsonArray?.let {
            for (i in 0 until it.length()) {
                // == here calls equals, so tags match by string content; a null array gives false.
                if (it[i] == str) {
                    return true
                }
            }
        }
        return false
    }


    // 从存储中加载实例标签
    private fun loadTagsFromStorage(setting: RDeliverySetting) {
        val instanceKey = buildInstanceKey(setting)
        // Reads setting.commonStorage directly rather than the storage field, so it works before
        // that field is set; a missing key or null storage falls back to EMPTY_VALUE.
        val savedTags = setting.commonStorage?.getString(instanceKey, EMPTY_VALUE) ?: EMPTY_VALUE
        // Overwrites any cached array for this instance, so calling initialize again reloads the
        // tags from storage.
        tagsByKey[instanceKey] = splitTags(savedTags)
        setting.logger?.debug(
            appendTag(StringLookup._se_v1("").intern(), setting.extraTagStr),
            StringLookup._se_v1("").intern() + savedTags + StringLookup._se_v1("").intern() + tagsByKey[instanceKey],
            setting.enableDetailLog
        )
    }

    // 反射调用静态方法
    fun invokeStaticMethod(
        clazz: Class<*>,
        methodName: String,
        parameterTypes: Array<Class<*>>? = null,
        parameters: Array<Any?>? = null,
        logger: Logger? = null
    ): Any? {
        val logTag = StringLookup._se_v1("").intern()
        val errorPrefix = StringLookup._se_v1("").intern()
        return try {
            // Despite its name, this holds the invoked method's return value. With no types and no
            // arguments the no-arg method is called, and with both it is called with them. If only
            // one is given, nothing is invoked and the result is null.
            val method = if (parameterTypes == null && parameters == null) {
                // getDeclaredMethod finds only methods declared on clazz itself, and invoke(null)
                // targets a static method; isAccessible lets non-public ones be called.
                clazz.getDeclaredMethod(methodName).apply { isAccessible = true }?.invoke(null)
            } else if (parameterTypes != null && parameters != null) {
                clazz.getDeclaredMethod(methodName, *parameterTypes).apply { isAccessible = true }
                    ?.invoke(null, *parameters)
            } else {
                null
            }
            method
        } catch (e: IllegalArgumentException) {
            // Every failure is logged and turned into null, so callers cannot tell a failed call
            // from a method that returned null.
            logger?.error(logTag, errorPrefix + e)
            null
        } catch (e: IllegalAccessException) {
            logger?.error(logTag, errorPrefix + e)
            null
        } catch (e: InvocationTargetException) {
            logger?.error(logTag, errorPrefix + e)
            null
        } catch (e: Exception) {
            logger?.error(logTag, errorPrefix + e)
            null
        }
    }

    /**
     * 初始化 Bugly 配置
     */
    @Synchronized
    fun initialize(ctx: Context, setting: RDeliverySetting) {
        kotlin.runCatching {
            // Runs on every call, even when the setup below is skipped, so each new instance gets
            // its cached tags; any failure here is swallowed.
            loadTagsFromStorage(setting)
        }
        // Setup runs until storage is non-null; if setting.commonStorage was null, the next call
        // repeats it.
        if (storage != null) {
            // 跳过初始化
            setting.logger?.debug(
                appendTag(StringLookup._se_v1("").intern(), setting.extraTagStr),
                StringLookup._se_v1("").intern(),
                setting.enableDetailLog
            )
            return
        }
        if (setting.isEnableBuglyQQCrashReport) {
            writeQQCrashReportPrefs(
                ctx,
                setting.logger
            )
        }
        setting.logger?.debug(
            appendTag(StringLookup._se_v1("").intern(), setting.extraTagStr),
            StringLookup._se_v1("").intern()
        )
        try {
            // When the class is absent, buglyClass stays null and storage is still assigned.
            buglyClass = Class.forName(StringLookup._se_v1("").intern())
        } catch (e: ClassNotFoundException) {
            setting.logger?.debug(
                appendTag(StringLookup._se_v1("").intern(), setting.extraTagStr),
                StringLookup._se_v1("").intern()
            )
        }
        storage = setting.commonStorage
    }

    /**
     * 触发 Bugly 上报
     */
    fun triggerBuglyConnectReport(logger: Logger?, extraTag: String? = null) {
        logger?.debug(
            appendTag(StringLookup._se_v1("").intern(), extraTag),
            StringLookup._se_v1("").intern() + buglyClass
        )
        // With no class resolved, only the log line runs.
        buglyClass?.let {
            invokeStaticMethod(it, StringLookup._se_v1("").intern(), logger = logger)
        }
    }

    /**
     * 上报子任务命中标签
     */
    fun reportHitSubTaskTags(hitSubTaskTags: JSONArray, setting: RDeliverySetting) {
        val instanceKey = buildInstanceKey(setting)
        val old = tagsByKey[instanceKey] ?: JSONArray()
        setting.logger?.debug(
            appendTag(StringLookup._se_v1("").intern(), setting.extraTagStr),
            StringLookup._se_v1("").intern() + hitSubTaskTags + StringLookup._se_v1("").intern() + old +
                StringLookup._se_v1("").intern() + buglyClass,
            setting.enableDetailLog
        )
        // If neither the class nor RightlyHelper.isAvailable() is present, nothing is stored,
        // cached or reported.
        if (buglyClass != null || RightlyHelper.isAvailable()) {
            if (isTagsChanged(old, hitSubTaskTags)) {
                val newTags = joinTags(hitSubTaskTags)
                // Written before getTotalTags so that the combined string already contains this
                // instance's new tags.
                storage?.putString(instanceKey, newTags)
                // 1. 获取所有配置命中标签
                val allTags = getTotalTags(setting.logger, setting.enableDetailLog)
                // 2. 上报所有标签
                tagsByKey[instanceKey] = hitSubTaskTags
                // Sends a fixed looked-up key together with the combined tag string of all
                // instances.
                buglyClass?.let {
                    invokeStaticMethod(
                        it,
                        StringLookup._se_v1("").intern(),
                        arrayOf(String::class.java, String::class.java),
                        arrayOf(StringLookup._se_v1("").intern(), allTags),
                        setting.logger
                    )
                }
                // With forbidBuglyConnectReport set, the tags are still stored and sent; only the
                // connect report is skipped.
                if (setting.forbidBuglyConnectReport) {
                    setting.logger?.debug(
                        appendTag(StringLookup._se_v1("").intern(), setting.extraTagStr),
                        StringLookup._se_v1("").intern(),
                        setting.enableDetailLog
                    )
                } else {
                    triggerBuglyConnectReport(setting.logger, setting.extraTagStr)
                }
            }
        }
    }

    /**
     * 比较子任务标签是否有变更
     */
    fun isTagsChanged(oldTags: JSONArray?, newTags: JSONArray?): Boolean {
        // Two null arrays count as unchanged, and exactly one null counts as changed.
        if (oldTags == null && newTags == null) return false
        if (oldTags == null && newTags != null) return true
        if (oldTags != null && newTags == null) return true
        // True when every new tag appears in the old array.
        val isInclude = newTags?.run {
            var flag = true
            for (i in 0 until length()) {
                if (!containsTag(oldTags, get(i) as String)) {
                    flag = false
                }
            }
            flag
        } ?: true
        // Order is ignored. For example, old [a,b] and new [b,a]: every tag is found and the
        // lengths are 2 and 2, giving false. New [a] is found but the lengths are 2 and 1, giving
        // true. New [c] is not found, giving true.
        return if (isInclude) {
            !(oldTags!!.length() == newTags!!.length())
        } else {
            true
        }
    }

    /**
     * 获取已存储的子任务标签字符串
     */
    fun getStoredTags(setting: RDeliverySetting): String =
        storage?.getString(buildInstanceKey(setting), EMPTY_VALUE) ?: EMPTY_VALUE
}
