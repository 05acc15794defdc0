/*
 * Shared top-level helpers for the app's screens: input checks with toast feedback, JSON encoding
 * and decoding through one lenient Json instance, debounced click listeners, time, phone and
 * bank-card formatting, preset date ranges for record queries, dp conversion, file-type icons,
 * copying picked content into the cache, and an image picker that hands the chosen image to a
 * UCrop launcher. Most failures are logged through XLog and become null, an empty string or a
 * fallback message instead of an exception. The click helpers share debounce state kept in View
 * tags, and the crop helper needs a launcher the caller has already registered.
 */
package com.telrotro.shybase.utils

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.util.TypedValue
import android.view.View
import android.widget.EditText

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity

import apkmanager.stringen.v1.H7f96fc5e

import com.telrotro.shybase.R
import com.telrotro.shybase.model.RecordApiInfo
import com.yalantis.ucrop.UCrop

import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.utils.Common
import io.openim.android.ouicore.utils.XLog

import java.io.File
import java.io.FileOutputStream
import java.time.DayOfWeek
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Removes every occurrence of the string from H7f96fc5e._se_v1 before the blank check. On blank
 * text it shows the field's hint, or a default prompt, and returns null; otherwise it returns the
 * cleaned text.
 */
fun EditText.checkBlack(): String? {
    val txt = text.toString().replace(H7f96fc5e._se_v1("").intern(), "")
    if (txt.isBlank()) {
        showToast(hint?.toString()
            ?: context.getString(R.string.shy_hint_default_input))
        return null
    }
    return txt
}

/**
 * T is reified, so the serializer is resolved at the call site; any encoding failure is logged and
 * yields an empty string.
 */
inline fun <reified T> T.toJson(): String = try {
    json.encodeToString(this)
} catch (e: Exception) {
    XLog.e(e)
    ""
}

/**
 * Blank input returns null without logging; malformed or mismatched JSON is logged and also
 * returns null.
 */
inline fun <reified T> fromJson(data: String): T? {
    if (data.isBlank()) return null
    return try { json.decodeFromString<T>(data) }
    catch (e: Exception) { XLog.e(e); null }
}

/**
 * Which toast is shown depends only on the Boolean that Common.copy returns.
 */
fun String.copyTxt(context: Context) {
    val success = Common.copy(this, context)
    showToast(context.getString(if (success) R.string.shy_copy_success else R.string.shy_copy_failed))
}

fun View.visible() { visibility = View.VISIBLE }
fun View.gone() { visibility = View.GONE }
fun View.invisible() { visibility = View.INVISIBLE }

@Suppress("UNCHECKED_CAST")
fun <T : View> T.click(time: Long = 400, block: T.() -> Unit) {
    triggerDelay = time
    setOnClickListener { if (clickEnable()) block(it as T) }
}
fun View.visibleOrGone(visible: Boolean) { this.visibility = if (visible) View.VISIBLE else View.GONE }
/**
 * Works like click, but with a 700 ms default and the View passed as an argument.
 */
fun View.setOnSingleClickListener(intervalMs: Long = 700L, onClick: (View) -> Unit) {
    triggerDelay = intervalMs; setOnClickListener { if (clickEnable()) onClick(it) }
}
// 点击防抖：上次点击时间与间隔存放在 View 的 tag 中
private var <T : View> T.triggerLastTime: Long get() = if (getTag(1123460103) != null) getTag(1123460103) as Long else -301L; set(v) { setTag(1123460103, v) }
/**
 * Without a tag the window is 300 ms, but click and setOnSingleClickListener always set it first.
 */
private var <T : View> T.triggerDelay: Long get() = if (getTag(1123461123) != null) getTag(1123461123) as Long else 300L; set(v) { setTag(1123461123, v) }
/**
 * Every tap updates the last time, including rejected ones, so steady tapping keeps extending the
 * block: with a 400 ms window, taps at 0, 300 and 600 ms fire only the first.
 */
private fun <T : View> T.clickEnable(): Boolean { val now = System.currentTimeMillis(); val ok = now - triggerLastTime >= triggerDelay; triggerLastTime = now; return ok }

/**
 * The default pattern comes from H7f96fc5e, and the output uses the device time zone; 1700000000
 * and 1700000000000 format to the same instant.
 */
fun Long.toTimeStr(pattern: String = H7f96fc5e._se_v1("").intern()): String {
    // 大于 1e11 视为毫秒时间戳，否则为秒
    val inst = when {
        this > 1e11 -> Instant.ofEpochMilli(this)
        else -> Instant.ofEpochSecond(this)
    }
    return DateTimeFormatter.ofPattern(pattern)
        .format(inst.atZone(ZoneId.systemDefault()))
}

/**
 * Any input of 11 or more characters is masked the same way, so a 13-character string keeps its
 * first 3 and last 6.
 */
fun String.formatPhone(): String {
    // 1. 长度不足不处理
    if (this.length < 11) return this

    // 2. 生成掩码（中间4位）
    val mask = H7f96fc5e._se_v1("").intern()
    // The end index is exclusive, so indices 3 to 6 are replaced.
    return this.replaceRange(3, 7, mask)
}

fun String.formatBank(isDesensitize: Boolean = true): String {
    // 1. 清理字符
    val numStr = this.replace(H7f96fc5e._se_v1("").intern().toRegex(), "")

    // 2. 脱敏处理
    val processedStr = if (isDesensitize) {
        // With 8 or fewer characters nothing would be left between the kept first 4 and last 4.
        if (numStr.length <= 8) {
            numStr // 太短不处理
        }else {
            // For 16 digits this keeps 4 + 4 and repeats the mask string 8 times between them.
            numStr.take(4) + H7f96fc5e._se_v1("").intern().repeat(numStr.length - 8) + numStr.takeLast(4)
        }
    } else numStr

    // 3. 每4位分组(银行卡格式)
    return processedStr.chunked(4).joinToString(H7f96fc5e._se_v1("").intern())
}

/**
 * Used by toJson and fromJson; ignoring unknown keys lets payloads carry extra fields without
 * failing to decode.
 */
val json = Json {
    ignoreUnknownKeys = true
}

/**
 * The first entry carries no dates, yesterday is a one-day range, and the others end today. If
 * today is Wednesday, this week spans Monday to Wednesday; last 7 days starts 6 days back, so
 * today is the seventh.
 */
fun dateFilter(): List<RecordApiInfo> {
    fun LocalDate.toApiStr(formatter: DateTimeFormatter): String = this.format(formatter)

    val today = LocalDate.now()
    val formatter = DateTimeFormatter.ofPattern(H7f96fc5e._se_v1("").intern())
    // Labels come from the application instance, so the list can be built outside an activity.
    val context = BaseApp.inst()
    return listOf(
        RecordApiInfo(context.getString(R.string.shy_date_filter_all)),
        RecordApiInfo(
            context.getString(R.string.shy_date_filter_this_month),
            today.with(TemporalAdjusters.firstDayOfMonth()).toApiStr(formatter),
            today.toApiStr(formatter)
        ),
        RecordApiInfo(
            context.getString(R.string.shy_date_filter_this_week),
            today.with(DayOfWeek.MONDAY).toApiStr(formatter),
            today.toApiStr(formatter)
        ),
        RecordApiInfo(
            context.getString(R.string.shy_date_filter_yesterday),
            today.minusDays(1).toApiStr(formatter),
            today.minusDays(1).toApiStr(formatter)
        ),
        RecordApiInfo(
            context.getString(R.string.shy_date_filter_last_7_days),
            today.minusDays(6).toApiStr(formatter),
            today.toApiStr(formatter)
        ),
    )
}

/**
 * Uses system display metrics and truncates toward zero: at density 1.5, 3.dp gives 4.5, which
 * becomes 4.
 */
val Int.dp get() = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), Resources.getSystem().displayMetrics).toInt()

fun dp(value: Float): Int {
    // Zero returns early; other values are truncated like Int.dp.
    if (value == 0f) {
        return 0;
    }
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, value, Resources.getSystem().displayMetrics).toInt()
}

/**
 * Minutes are dropped: 50 h 30 min left shows 2 days 2 hours, and 45 min shows 0 hours. Parse
 * failures are logged and a message built from the raw input is returned.
 */
fun getTimeRemaining(endStr: String): String {
    try {
        val end = OffsetDateTime.parse(endStr, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
        val now = OffsetDateTime.now()

        // A time exactly equal to end is not after it, so it falls through and shows 0 hours.
        if (now.isAfter(end)) {
            return BaseApp.inst().getString(R.string.shy_time_expired_short)
        }

        val duration = Duration.between(now, end)
        val days = duration.toDays()
        val hours = duration.toHours() % 24

        return if (days > 0) {
            BaseApp.inst().getString(R.string.shy_time_remaining_days_hours, days.toInt(), hours.toInt())
        } else {
            BaseApp.inst().getString(R.string.shy_time_remaining_hours_only, hours.toInt())
        }
    } catch (e: Exception) {
        XLog.e(e)
        return BaseApp.inst().getString(R.string.shy_time_remaining_suffix, endStr)
    }
}
fun getExtension(fileName: String): String {
    val index = fileName.lastIndexOf(H7f96fc5e._se_v1("").intern())
    // A separator at position 0, or none at all, gives an empty extension; otherwise it returns
    // the text after the last separator.
    return if (index > 0) {
        fileName.substring(index + 1)
    } else ""
}

fun getFileIcon(fileName: String): Int {
    // Matching is exact and case-sensitive, and any unmatched or empty extension gets the generic
    // icon.
    return when (getExtension(fileName)) {
        H7f96fc5e._se_v1("").intern() -> io.openim.android.ouicore.R.drawable.ic_apk_file
        H7f96fc5e._se_v1("").intern() -> io.openim.android.ouicore.R.drawable.ic_office_pdf
        H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern() -> io.openim.android.ouicore.R.drawable.ic_office_word
        H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern() -> io.openim.android.ouicore.R.drawable.ic_office_ppt
        H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern() -> io.openim.android.ouicore.R.drawable.ic_office_excel
        else -> io.openim.android.ouicore.R.drawable.ic_other_file
    }
}

/**
 * Writes into cacheDir under a timestamp-based name and returns its absolute path, or null after
 * logging any exception.
 */
fun copyFile(context: Context, uri: Uri): String? {
    return try {
        val inputStream = context.contentResolver.openInputStream(uri)
        val file = File(
            context.cacheDir,
            H7f96fc5e._se_v1("").intern() + System.currentTimeMillis() + H7f96fc5e._se_v1("").intern()
        )
        // Both streams are closed by use even when copying throws.
        inputStream.use { FileOutputStream(file).use { output ->
            inputStream?.copyTo(output)
        } }
        file.absolutePath
    } catch (e: Exception) {
        XLog.e(e)
        null
    }
}
fun showToast(message: String,isShowSystemToast:Boolean = false) {
    io.openim.android.ouicore.utils.showToast(message,isShowSystemToast)
}

/**
 * registerForActivityResult must run during activity setup, before the activity is started. A
 * cancelled pick gives a null uri and does nothing; otherwise the crop, capped at 1080×1080, is
 * written to a timestamped cache file, and its result arrives through the supplied launcher.
 */
fun AppCompatActivity.registerForActResultPickMediaCrop(launcher: ActivityResultLauncher<Intent>): ActivityResultLauncher<PickVisualMediaRequest> =
    registerForActivityResult(
        ActivityResultContracts.PickVisualMedia()
    ) { uri: Uri? ->
        if (uri != null) {
            val destinationUri =
                Uri.fromFile(File(cacheDir, H7f96fc5e._se_v1("").intern() + System.currentTimeMillis() + H7f96fc5e._se_v1("").intern()))
            launcher.launch(UCrop.of(uri, destinationUri)
                .withMaxResultSize(1080, 1080)
                .withOptions(UCrop.Options().apply {
                    // Turns off the circular dim layer, hides the bottom controls and disables
                    // free-style cropping.
                    setCircleDimmedLayer(false)
                    setHideBottomControls(true)
                    setFreeStyleCropEnabled(false)
                })
                .getIntent(this))
        }
    }
