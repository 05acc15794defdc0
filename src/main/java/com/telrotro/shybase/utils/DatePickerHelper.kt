/*
 * Wraps the Material date, time, date-time and date-range pickers and translates between
 * java.util.Date values and the UTC-midnight day timestamps the Material date picker uses. Inputs
 * pass through toUtcMillis, which keeps only the local calendar day. Results pass back through
 * convertToLocalDate, which yields local midnight of the chosen day. Optional min and max dates
 * set both the scrollable calendar range and a composite day validator. Each entry point casts the
 * context to FragmentActivity to reach its fragment manager, and results arrive only through the
 * positive-button callbacks.
 */
package com.telrotro.shybase.utils

import android.content.Context
import androidx.core.util.Pair
import androidx.fragment.app.FragmentActivity
import apkmanager.stringen.v1.StringLookup
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.CalendarConstraints.DateValidator
import com.google.android.material.datepicker.CompositeDateValidator
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import com.telrotro.shybase.R
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

object DatePickerHelper {

    /**
     * Turns a picker selection (UTC midnight of a day) into local midnight of that same day by
     * subtracting the default zone's offset at that instant. Example: with an offset of +8 h
     * (28,800,000 ms), UTC midnight of day D minus 8 h is 16:00 UTC on D-1, which is 00:00 local
     * on D.
     */
    private fun convertToLocalDate(utcMillis: Long): Date {
        val defaultOffset = TimeZone.getDefault().getOffset(utcMillis)
        return Date(utcMillis - defaultOffset)
    }

    /**
     *  显示日期选择器
     */
    fun show(
        context: Context,
        minDate: Date? = null,
        maxDate: Date? = null,
        defaultSelection: Date = Date(),
        onDateSelected: (Date) -> Unit
    ) {
        // 转换 Date 到 UTC 时间戳（日期选择器内部使用 UTC）
        val minMillis = minDate?.let { toUtcMillis(it) }
        val maxMillis = maxDate?.let { toUtcMillis(it) }
        // The calendar opens on and preselects the day of defaultSelection; its time of day is
        // dropped.
        val defaultSelectionMillis = toUtcMillis(defaultSelection)

        val constraintsBuilder = CalendarConstraints.Builder()

        // 添加日期验证
        val validators = mutableListOf<DateValidator>()
        // setStart and setEnd only limit which months can be scrolled to, while the validators
        // disable individual days outside the bounds, so each bound sets both.
        minMillis?.let {
            validators.add(DateValidatorPointForward.from(it))
            constraintsBuilder.setStart(it)
        }
        maxMillis?.let {
            validators.add(DateValidatorPointBackward.before(it))
            constraintsBuilder.setEnd(it)
        }

        // With neither bound given, no validator is set and every day is selectable.
        if (validators.isNotEmpty()) {
            constraintsBuilder.setValidator(
                CompositeDateValidator.allOf(validators)
            )
        }

        constraintsBuilder.setOpenAt(defaultSelectionMillis)

        val datePicker = MaterialDatePicker.Builder.datePicker()
            .setTitleText(context.getString(R.string.date_picker_title))
            .setSelection(defaultSelectionMillis)
            .setCalendarConstraints(constraintsBuilder.build())
            .build()

        datePicker.addOnPositiveButtonClickListener { selection ->
            // selection 是 UTC 时间戳，需要转换为本地日期
            val localDate = convertToLocalDate(selection)
            onDateSelected(localDate)
        }

        // Precondition: context must be a FragmentActivity, because the cast throws
        // ClassCastException otherwise and the dialog needs its supportFragmentManager.
        val activity = context as FragmentActivity

        datePicker.show(activity.supportFragmentManager, StringLookup._se_v1("").intern())
    }

    /**
     *  显示时间选择器
     */
    fun showTime(
        context: Context,
        defaultSelection: Calendar = Calendar.getInstance(),
        onTimeSelected: (hour: Int, minute: Int) -> Unit
    ) {
        // Hour and minute start from defaultSelection read in its own time zone, shown on a
        // 24-hour clock.
        val timePicker = MaterialTimePicker.Builder()
            .setTimeFormat(TimeFormat.CLOCK_24H)
            .setHour(defaultSelection.get(Calendar.HOUR_OF_DAY))
            .setMinute(defaultSelection.get(Calendar.MINUTE))
            .setTitleText(context.getString(R.string.time_picker_title))
            .build()

        timePicker.addOnPositiveButtonClickListener {
            onTimeSelected(timePicker.hour, timePicker.minute)
        }

        val activity = context as FragmentActivity
        timePicker.show(activity.supportFragmentManager, StringLookup._se_v1("").intern())
    }

    /**
     * 显示日期时间选择器（先选日期，再选时间）
     */
    fun showDateTime(
        context: Context,
        defaultSelection: Calendar = Calendar.getInstance(),
        onDateTimeSelected: (Calendar) -> Unit
    ) {
        // Bounds the date step at today: toUtcMillis drops the time of day, so the current day
        // stays selectable and earlier days are disabled.
        val minDate = Date()
        val defaultDate = defaultSelection.time

        // 先显示日期选择器
        show(context, minDate = minDate, defaultSelection = defaultDate) { selectedDate ->
            // 日期选择完成后显示时间选择器
            // 确保在主线程中显示
            val activity = context as FragmentActivity

            // 检查 Activity 是否有效
            activity.window.decorView.post {
                // The date callback may run while the activity is going away, so posting defers
                // the time picker to the main-thread queue and this check skips it if the activity
                // is finishing or destroyed.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    val timePicker = MaterialTimePicker.Builder()
                        .setTimeFormat(TimeFormat.CLOCK_24H)
                        .setHour(defaultSelection.get(Calendar.HOUR_OF_DAY))
                        .setMinute(defaultSelection.get(Calendar.MINUTE))
                        .setTitleText(context.getString(R.string.time_picker_title))
                        .build()

                    timePicker.addOnPositiveButtonClickListener {
                        // Starts from selectedDate (local midnight of the chosen day), then
                        // overwrites hour and minute and zeroes seconds and milliseconds, so the
                        // result is exactly the picked minute in the default zone.
                        val finalCalendar = Calendar.getInstance()
                        finalCalendar.time = selectedDate
                        finalCalendar.set(Calendar.HOUR_OF_DAY, timePicker.hour)
                        finalCalendar.set(Calendar.MINUTE, timePicker.minute)
                        finalCalendar.set(Calendar.SECOND, 0)
                        finalCalendar.set(Calendar.MILLISECOND, 0)
                        onDateTimeSelected(finalCalendar)
                    }

                    // 安全的显示方式
                    if (!activity.supportFragmentManager.isStateSaved) {
                        // Runs only when the fragment manager's state is not saved, because
                        // showing a dialog fragment after state is saved throws. In that case the
                        // time step is skipped and onDateTimeSelected is never called.
                        timePicker.show(activity.supportFragmentManager, StringLookup._se_v1("").intern())
                    }
                }
            }
        }
    }

    /**
     *  显示日期范围选择器（选择开始日期和结束日期）
     */
    fun showRange(
        context: Context,
        minDate: Date? = null,
        maxDate: Date? = null,
        defaultStart: Date? = null,
        defaultEnd: Date? = null,
        onRangeSelected: (startDate: Date, endDate: Date) -> Unit
    ) {
        // 转换 Date 到 UTC 时间戳（日期选择器内部使用 UTC）
        val minMillis = minDate?.let { toUtcMillis(it) }
        val maxMillis = maxDate?.let { toUtcMillis(it) }

        val constraintsBuilder = CalendarConstraints.Builder()

        // 添加日期验证
        val validators = mutableListOf<DateValidator>()
        minMillis?.let {
            validators.add(DateValidatorPointForward.from(it))
            constraintsBuilder.setStart(it)
        }
        maxMillis?.let {
            validators.add(DateValidatorPointBackward.before(it))
            constraintsBuilder.setEnd(it)
        }

        if (validators.isNotEmpty()) {
            constraintsBuilder.setValidator(
                CompositeDateValidator.allOf(validators)
            )
        }

        // 创建范围选择的默认选择
        val defaultRange = if (defaultStart != null && defaultEnd != null) {
            // A default range is set only when both ends are given, and each end is reduced to its
            // day. If either end is missing, the picker opens with nothing selected.
            Pair(
                toUtcMillis(defaultStart),
                toUtcMillis(defaultEnd)
            )
        } else {
            null // null 表示不设置默认选择
        }

        val rangePicker = MaterialDatePicker.Builder.dateRangePicker()
            .setTitleText(context.getString(R.string.date_picker_title))
            .setSelection(defaultRange)
            .setCalendarConstraints(constraintsBuilder.build())
            .build()

        // Both ends arrive as UTC-midnight timestamps and are mapped to local midnight the same
        // way as single selections.
        rangePicker.addOnPositiveButtonClickListener { selection ->
            val startMillis = selection.first
            val endMillis = selection.second
            onRangeSelected(convertToLocalDate(startMillis),convertToLocalDate(endMillis))
        }

        val activity = context as FragmentActivity
        rangePicker.show(activity.supportFragmentManager, StringLookup._se_v1("").intern())
    }

    /**
     * 转换 Date 到 UTC 时间戳
     */
    fun toUtcMillis(date: Date): Long {
        // Reads the year, month and day of the date in the default time zone.
        val calendar = Calendar.getInstance()
        calendar.time = date

        // Copies that calendar day into a calendar in the zone returned by the lookup.
        val utcCalendar = Calendar.getInstance(TimeZone.getTimeZone(StringLookup._se_v1("").intern()))
        // This set changes only the date fields, and the clock fields still hold the current time,
        // so the next four lines zero them.
        utcCalendar.set(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        utcCalendar.set(Calendar.HOUR_OF_DAY, 0)
        utcCalendar.set(Calendar.MINUTE, 0)
        utcCalendar.set(Calendar.SECOND, 0)
        utcCalendar.set(Calendar.MILLISECOND, 0)

        // Any instant on local day D gives the same value: midnight of D in the looked-up zone.
        return utcCalendar.timeInMillis
    }
}
