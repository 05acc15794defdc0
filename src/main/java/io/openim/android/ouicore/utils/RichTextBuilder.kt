/*
 * Builds styled text by appending plain or styled segments to one SpannableStringBuilder, each
 * styled append covering only its own character range. Calls chain because every append returns
 * the same instance. build returns the builder itself, so later appends also change text that was
 * already returned.
 */
package io.openim.android.ouicore.utils

import android.content.res.Resources
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan

class RichTextBuilder {
    private val builder = SpannableStringBuilder()

    fun append(text: String): RichTextBuilder {
        builder.append(text)
        return this
    }

    fun append(
        text: String,
        textSize: Float? = null, // 文字大小（sp）
        color: Int? = null, // 文字颜色（颜色值）
        bold: Boolean = false, // 是否加粗
        italic: Boolean = false, // 是否倾斜
        underline: Boolean = false, // 是否下划线
    ): RichTextBuilder {
        // start and end bracket only the new text; exclusive-exclusive spans do not spread onto
        // text appended later.
        val start = builder.length
        builder.append(text)
        val end = builder.length

        // 设置文字大小
        textSize?.let {
            // Converts sp to pixels with the system scaled density, truncating; e.g. 14 sp at
            // density 2.0 gives 28 px.
            val spanSize = AbsoluteSizeSpan(
                (it * Resources.getSystem().displayMetrics.scaledDensity).toInt()
            )
            builder.setSpan(spanSize, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // 设置文字颜色
        color?.let {
            val spanColor = ForegroundColorSpan(it)
            builder.setSpan(spanColor, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // 设置加粗/倾斜样式
        if (bold || italic) {
            // Bold and italic together become one combined style span rather than two separate
            // spans.
            val style = when {
                bold && italic -> Typeface.BOLD_ITALIC
                bold -> Typeface.BOLD
                italic -> Typeface.ITALIC
                else -> Typeface.NORMAL
            }
            if (style != Typeface.NORMAL) {
                builder.setSpan(StyleSpan(style), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        // 设置下划线附加样式
        if (underline) {
            builder.setSpan(UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        return this
    }

    fun build(): CharSequence {
        return builder
    }
}
