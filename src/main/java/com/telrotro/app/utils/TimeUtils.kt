/*
 * Turns target dates into display strings. These are signed day counts from a year/month/day,
 * epoch milliseconds or an ISO date string; localized expiry texts with a day and hour breakdown;
 * and a rounded-up day count for a future timestamp. Localized texts come from the
 * application-wide BaseApp resources, so no Context is passed in. "Now" always comes from the
 * system clock and default time zone. Most parse and date failures are caught and turned into
 * fallback strings instead of being thrown.
 */
package com.telrotro.app.utils

import android.util.Log
import apkmanager.stringen.v1.StringLookup
import com.telrotro.app.R
import io.openim.android.ouicore.base.BaseApp
import java.time.DateTimeException
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

object TimeUtils {

    private const val TAG = ""

    /**
     * Needs BaseApp to be initialised before any localized text is requested.
     */
    private fun getLocalizedString(resId: Int): String {
        return BaseApp.inst().getString(resId)
    }

    private fun getFormattedString(resId: Int, vararg formatArgs: Any): String {
        return BaseApp.inst().getString(resId, *formatArgs)
    }

    /**
     * 计算剩余天数（使用日期计算）
     */
    fun calculateDaysRemaining(
        targetYear: Int,
        targetMonth: Int,
        targetDay: Int
    ): String {
        return try {
            val today = LocalDate.now()
            val targetDate = LocalDate.of(targetYear, targetMonth, targetDay)
            // Counts calendar days and goes negative for past dates, e.g. a target three days ago
            // gives "-3"; an invalid date such as month 13 throws DateTimeException, which is
            // caught.
            val days = ChronoUnit.DAYS.between(today, targetDate)
            "$days"
        } catch (e: DateTimeException) {
            Log.w(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern() + e.message)
            StringLookup._se_v1("").intern()
        }
    }

    /**
     * 时间戳的剩余天数
     */
    fun calculateDaysRemaining(timestamp: Long): String {
        val defValue = StringLookup._se_v1("").intern()
        val tag = StringLookup._se_v1("").intern()
        return try {
            val today = LocalDate.now()
            // The millis are converted to a local date in the default zone, so the time of day is
            // dropped before counting.
            val targetDate = java.time.Instant.ofEpochMilli(timestamp)
                .atZone(java.time.ZoneId.systemDefault()).toLocalDate()
            val days = ChronoUnit.DAYS.between(today, targetDate)
            "$days"
        } catch (e: DateTimeException) {
            Log.w(tag, StringLookup._se_v1("").intern() + e.message)
            defValue
        } catch (e: ArithmeticException) {
            Log.w(tag, StringLookup._se_v1("").intern() + e.message)
            defValue
        }
    }

    fun calculateDaysRemaining(targetDateStr: String): String {
        return try {
            val today = LocalDate.now()
            // Expects ISO year-month-day text; any other format throws DateTimeParseException, a
            // DateTimeException, and yields an empty string.
            val targetDate = LocalDate.parse(targetDateStr)
            val days = ChronoUnit.DAYS.between(today, targetDate)
            "$days"
        } catch (e: DateTimeException) {
            Log.w(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern() + e.message)
            ""
        }
    }

    /**
     * 计算过期时间
     */
    fun calculateExpiryTime(time: LocalDateTime): String {
        val now = LocalDateTime.now()

        // 如果已经过期
        if (time.isBefore(now) || time.isEqual(now)) {
            return getLocalizedString(R.string.time_expired)
        }

        // 计算差值
        val days = ChronoUnit.DAYS.between(now, time)
        val remainingAfterDays = now.plusDays(days)
        val hours = ChronoUnit.HOURS.between(remainingAfterDays, time)

        // 根据不同情况生成相应的描述字符串
        return when {
            // 大于0天和0小时
            days > 0 && hours > 0 -> getFormattedString(R.string.time_expires_days_hours, days.toInt(), hours.toInt())

            // 大于0天，小时为0
            days > 0 -> getFormattedString(R.string.time_expires_days_only, days.toInt())

            // 天数为0，小时大于0
            hours > 0 -> getFormattedString(R.string.time_expires_hours_only, hours.toInt())

            // 天数和小时都为0
            else -> getLocalizedString(R.string.time_expiring_soon)
        }
    }

    fun calculateExpiryTime(expiry: String): String {
        try {
            // Any parse or pattern failure is reported as the expired text rather than thrown.
            val formatter = DateTimeFormatter.ofPattern(StringLookup._se_v1("").intern())
            val localDateTime = LocalDateTime.parse(expiry, formatter)
            return calculateExpiryTime(localDateTime)
        } catch (e: Exception) {
            return getLocalizedString(R.string.time_expired)
        }
    }

    fun calculateExpiryTime2(expiry: String): String {
        try {
            val formatter = DateTimeFormatter.ofPattern(StringLookup._se_v1("").intern())
            val localDateTime = LocalDateTime.parse(expiry, formatter)
            // Converts the parsed local time to epoch millis in the default zone and reuses the
            // timestamp overload, so the result is a signed day count; failure gives an empty
            // string.
            return calculateDaysRemaining(localDateTime.atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli())
        } catch (e: Exception) {
            return ""
        }
    }

    /**
     * 距离目标时间剩余天数
     */
    fun formatRemainingTime(timestampMillis: Long): String {
        val nowInstant = Instant.now()
        val targetInstant = Instant.ofEpochMilli(timestampMillis)
        val defValue = StringLookup._se_v1("").intern()

        // 如果不是未来时间，直接返回
        if (targetInstant <= nowInstant) {
            return defValue
        }

        val duration: Duration = Duration.between(nowInstant, targetInstant)
        val millis = duration.toMillis()

        // 如果转换后是非正数，直接返回
        if (millis <= 0) {
            return defValue
        }

        // Partial days round up: 86,402 s gives days 1 plus a remainder, so "2"; exactly 86,400 s
        // gives "1"; 30 s gives "1"; under one second gives 0 and falls to the fallback.
        val totalSeconds = millis / 1000
        val days = totalSeconds / 86400 // 1天 = 86400秒

        return when {
            totalSeconds % 86400 > 0 -> {
                // 不足一天的部分，向上取整
                (days + 1).toString()
            }

            days > 0 -> days.toString()

            else -> defValue
        }
    }
}
