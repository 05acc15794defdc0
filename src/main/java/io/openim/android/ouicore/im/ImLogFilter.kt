/*
 * Log-viewer helpers. filter keeps lines that match both the level and the keyword and reports
 * kept and total counts. highlightKeyword marks each non-overlapping occurrence of the keyword.
 */
package io.openim.android.ouicore.im

import android.text.SpannableString
import android.text.style.BackgroundColorSpan

/**
 * 日志详情页的过滤：按级别与关键字筛出行，并高亮关键字。
 */
object ImLogFilter {

    /** 日志级别；一行含级别名（整词、不分大小写）即属该级别，[ALL] 不筛。 */
    enum class Level {
        ALL, ERROR, WARN, INFO;

        /**
         * Built once per constant on first use; word boundaries make ERROR match "Error:" but not
         * "ERRORS".
         */
        internal val pattern by lazy { Regex("\\b$name\\b", RegexOption.IGNORE_CASE) }
    }

    class Result(val text: String, val matchedLines: Int, val totalLines: Int)

    fun filter(text: String, level: Level, keyword: String): Result {
        /**
         * Drops one trailing empty line left by a final newline: "a\nb\n" counts 2 lines, and an
         * empty text counts 0.
         */
        val lines = text.lines().let { if (it.lastOrNull()?.isEmpty() == true) it.dropLast(1) else it }
        val matched = lines.filter { line ->
            (level == Level.ALL || level.pattern.containsMatchIn(line)) &&
                (keyword.isEmpty() || line.contains(keyword, ignoreCase = true))
        }
        /**
         * The joined text has no trailing newline even when the input ended with one.
         */
        return Result(matched.joinToString("\n"), matched.size, lines.size)
    }

    fun highlightKeyword(text: String, keyword: String, color: Int): CharSequence {
        val spannable = SpannableString(text)
        if (keyword.isEmpty()) return spannable
        // Resumes after each match so marks never overlap: "aa" in "aaa" is marked once, at 0.
        var start = text.indexOf(keyword, ignoreCase = true)
        while (start >= 0) {
            spannable.setSpan(BackgroundColorSpan(color), start, start + keyword.length, 0)
            start = text.indexOf(keyword, start + keyword.length, ignoreCase = true)
        }
        return spannable
    }
}
