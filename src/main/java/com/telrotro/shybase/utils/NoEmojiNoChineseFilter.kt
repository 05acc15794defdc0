/*
 * InputFilter that rebuilds each inserted span one char at a time. Depending on its flags, it
 * drops chars in U+4E00..U+9FFF, UTF-16 surrogate halves, CR and LF, and ASCII spaces, and it
 * trims leading whitespace when the text is inserted at the start.
 */
package com.telrotro.shybase.utils

import android.text.InputFilter
import android.text.Spanned

import apkmanager.stringen.v1.H7f96fc5e

class NoEmojiNoChineseFilter(
    private val blockChinese: Boolean = true,
    private val blockEmoji: Boolean = true,
    private val blockLeadingSpace: Boolean = true,
    private val blockNewline: Boolean = true,
    private val blockAllSpaces: Boolean = true,   //是否禁止任意空格
) : InputFilter {

    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // Returning null tells Android to keep the source unchanged, which covers deletions.
        if (source.isNullOrEmpty()) return null
        val sb = StringBuilder()
        for (i in start until end) {
            val c = source[i]
            // Each half of a surrogate pair is dropped separately, so a supplementary emoji
            // disappears whole. A BMP symbol such as U+263A is not a surrogate and passes.
            val skip =
                (blockChinese && c in '\u4E00'..'\u9FFF') || (blockEmoji && Character.getType(c) == Character.SURROGATE.toInt()) || (blockNewline && (c == '\n' || c == '\r')) || (blockAllSpaces && c == ' ')
            if (!skip) {
                sb.append(c)
            }
        }

        val filtered = sb.toString()
        // 仅当 dstart == 0（即在开头插入）时才检查前导空格
        if (blockLeadingSpace && dstart == 0 && filtered.startsWith(H7f96fc5e._se_v1("").intern())) {
            // trimStart removes every leading whitespace char, not only the matched prefix.
            return filtered.trimStart()
        }

        // Always a plain String, so any spans in the source are lost.
        return filtered
    }
}
