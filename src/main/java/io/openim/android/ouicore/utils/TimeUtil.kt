/*
 * Durations and timestamps are formatted here. Minutes are not wrapped into hours, so
 * secondsToMmSs(3725) gives "62:05".
 */
package io.openim.android.ouicore.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtil {
    /** 秒数格式化为 mm:ss（超过一小时时分钟数继续累加）。 */
    fun secondsToMmSs(seconds: Long): String =
        String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)

    /** 毫秒时间戳按 [format] 格式化。 */
    fun getTime(millis: Long, format: String): String =
        SimpleDateFormat(format, Locale.getDefault()).format(Date(millis))
}
