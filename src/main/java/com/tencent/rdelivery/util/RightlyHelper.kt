/*
 * Forwards hit sub-task tags from locally queried RDelivery data to an optional class found by
 * reflection, together with a full-report flag kept in shared storage. init must run first: it
 * resolves the target class and records the common storage, and later calls skip their work while
 * the class is missing. saveFullReport stores the flag and the time it was switched on.
 * readFullReportFlag reads the flag back and treats it as off once more than a day has passed
 * since that time. onQueryLocalData hands a Runnable to a static method of the target class, and
 * that Runnable does the report through reportToBugly.
 */
package com.tencent.rdelivery.util

import apkmanager.stringen.v1.H7f96fc5e
import com.tencent.raft.standard.storage.IRStorage
import com.tencent.raft.standard.task.IRTask
import com.tencent.rdelivery.RDeliverySetting
import com.tencent.rdelivery.data.RDeliveryData

internal object RightlyHelper {

    /**
     * 24 × 3600 × 1000 = 86,400,000 ms.
     */
    private const val ONE_DAY_MILLIS: Long = 24 * 3600 * 1000

    private const val EMPTY_VALUE = ""
    private const val EMPTY_KEY = ""
    private const val EMPTY_NAME = ""
    private const val EMPTY_SUFFIX = ""
    private const val EMPTY_PREFIX = ""

    /**
     * Set by init and used by every storage access. While it is null, reads yield false and writes
     * are skipped through the safe calls.
     */
    private var commonStorage: IRStorage? = null

    /**
     * Null until init finds the class. It stays null if the lookup fails, and isAvailable,
     * onQueryLocalData and saveFullReport then do nothing.
     */
    private var targetClass: Class<*>? = null

    /**
     * The flag is stored as a string and parsed with toBoolean, so anything except "true"
     * (case-insensitive) reads as false. A read error is logged and also leaves it false.
     */
    private fun readFullReportFlag(setting: RDeliverySetting): Boolean {
        val prefix = H7f96fc5e._se_v1("").intern()
        val extraTagStr = setting.extraTagStr

        var readFullReport = false
        try {
            commonStorage?.apply {
                readFullReport = getString(
                    prefix + extraTagStr,
                    false.toString()
                ).toBoolean()
            }
        } catch (t: Throwable) {
            setting.logger?.error(H7f96fc5e._se_v1("").intern() appendTag setting.extraTagStr, H7f96fc5e._se_v1("").intern(), t)
        }

        // Example: flag true, start time 1,000, now 86,401,001. The difference of 86,400,001
        // exceeds one day, so false is returned. A start time of 0 keeps the flag as read. Nothing
        // is written back, so the stored flag stays true.
        return commonStorage?.getLong(
            H7f96fc5e._se_v1("").intern() + extraTagStr,
            0L
        )?.let { startTime ->
            val now = System.currentTimeMillis()

            if (readFullReport && startTime > 0 && now - startTime > ONE_DAY_MILLIS) {
                setting.logger?.debug(H7f96fc5e._se_v1("").intern() appendTag setting.extraTagStr, H7f96fc5e._se_v1("").intern(), setting.enableDetailLog)
                readFullReport = false
            }
            readFullReport
        } ?: false
    }

    /**
     * Returns the first separated tag that starts with the prefix built from hitSubTaskID, or null
     * when none match.
     */
    internal fun findHitSubTask(
        hitSubTaskTags: String,
        hitSubTaskID: String
    ): String? {
        val prefix = hitSubTaskID + EMPTY_VALUE

        val hitSubs = hitSubTaskTags.split(H7f96fc5e._se_v1("").intern())
        // The return inside forEach is a non-local return from findHitSubTask, so the earliest
        // matching tag wins.
        hitSubs.forEach { tag ->
            if (tag.startsWith(prefix)) {
                return tag
            }
        }
        return null
    }

    private fun reportToBugly(
        key: String,
        data: RDeliveryData,
        elapsedRealtime: Long,
        setting: RDeliverySetting
    ) {
        val rightlyHelper = BuglyHelper
        val rightlyHitSubTaskTag =
            findHitSubTask(rightlyHelper.getStoredTags(setting), data.hitSubTaskID)
        // The flag is read before the match is checked, so storage is read even when nothing will
        // be reported.
        val fullReport = readFullReportFlag(setting)

        // No report is made when no stored tag matches. If targetClass is null, the return exits
        // reportToBugly. Boolean::class.java and Long::class.java are the primitive boolean and
        // long, so the lookup expects (String, boolean, long).
        rightlyHitSubTaskTag?.let { hitSubTaskTag ->
            rightlyHelper.invokeStaticMethod(
                targetClass ?: return, H7f96fc5e._se_v1("").intern(),
                arrayOf(String::class.java, Boolean::class.java, Long::class.java),
                arrayOf(hitSubTaskTag, fullReport, elapsedRealtime),
                setting.logger
            )
        }
    }

    /**
     * Synchronized so that concurrent calls do not both run the lookup. A non-null commonStorage
     * marks init as done, but if setting.commonStorage is null, the next call runs init again.
     */
    @Synchronized
    internal fun init(setting: RDeliverySetting) {
        if (null != commonStorage) {
            setting.logger?.debug(
                H7f96fc5e._se_v1("").intern() appendTag setting.extraTagStr,
                H7f96fc5e._se_v1("").intern(),
                setting.enableDetailLog
            )
            return
        }
        setting.logger?.debug(
            H7f96fc5e._se_v1("").intern() appendTag setting.extraTagStr,
            H7f96fc5e._se_v1("").intern()
        )
        // A ClassNotFoundException leaves targetClass null, which turns the reporting paths off.
        try {
            targetClass = Class.forName(H7f96fc5e._se_v1("").intern())
        } catch (e: ClassNotFoundException) {
            setting.logger?.debug(
                H7f96fc5e._se_v1("").intern() appendTag setting.extraTagStr,
                H7f96fc5e._se_v1("").intern()
            )
        }

        // Assigned after the lookup, so storage is recorded even when the class is missing.
        commonStorage = setting.commonStorage
    }

    internal fun isAvailable(): Boolean {
        return targetClass != null
    }

    /**
     * Returns early when the class is missing or data is null. Otherwise the report is wrapped in
     * a Runnable and passed to a single-Runnable static method of the target class, so that method
     * controls when the report runs.
     */
    internal fun onQueryLocalData(
        key: String,
        data: RDeliveryData?,
        elapsedRealtime: Long,
        setting: RDeliverySetting,
        taskInterface: IRTask
    ) {
        targetClass ?: return
        data ?: return
        // Any Throwable from the report is swallowed so it cannot propagate into the code that
        // runs the Runnable.
        val runnable = Runnable {
            try {
                reportToBugly(key, data, elapsedRealtime, setting)
            } catch (t: Throwable) {
                // reporting failures are ignored
            }
        }
        targetClass?.let {
            BuglyHelper.invokeStaticMethod(
                it, "",
                arrayOf(Runnable::class.java),
                arrayOf(runnable),
                setting.logger
            )
        }
    }

    /**
     * Writes only on a change. Switching to true records the current time, switching to false
     * removes it, and an unchanged value writes nothing. The one-day window therefore counts from
     * the switch to true.
     */
    internal fun saveFullReport(setting: RDeliverySetting, rightlyFullReport: Boolean) {
        targetClass ?: return
        val tag = H7f96fc5e._se_v1("").intern()
        setting.logger?.debug(
            tag appendTag setting.extraTagStr,
            H7f96fc5e._se_v1("").intern() + rightlyFullReport,
            setting.enableDetailLog
        )

        val extraTagStr = setting.extraTagStr
        var currentFull = false
        // If the read fails, currentFull stays false, so a request for true is treated as a change
        // and written.
        try {
            commonStorage?.apply {
                currentFull = getString(
                    H7f96fc5e._se_v1("").intern() + extraTagStr,
                    false.toString()
                ).toBoolean()
            }
        } catch (t: Throwable) {
            setting.logger?.error(tag appendTag setting.extraTagStr, H7f96fc5e._se_v1("").intern(), t)
        }

        if (rightlyFullReport != currentFull) {
            val startTimeKey = H7f96fc5e._se_v1("").intern() + extraTagStr
            if (rightlyFullReport) {
                commonStorage?.putLong(
                    startTimeKey,
                    System.currentTimeMillis()
                )
            } else {
                commonStorage?.remove(
                    startTimeKey
                )
            }
            // The flag is written after its start time has been set or removed.
            commonStorage?.putString(
                H7f96fc5e._se_v1("").intern() + extraTagStr,
                rightlyFullReport.toString()
            )
        }
    }

}
