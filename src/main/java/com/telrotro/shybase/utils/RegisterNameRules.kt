/*
 * Validates registration names with a whole-string regex match plus a character-range test.
 */
package com.telrotro.shybase.utils

import apkmanager.stringen.v1.H7f96fc5e

import kotlin.text.Regex

/** 名称校验：需整体匹配 [hanAndInterpunct]，且至少含一个汉字。 */
object RegisterNameRules {
    private val hanAndInterpunct = Regex(H7f96fc5e._se_v1("").intern())
    fun isHanAndInterpunctOnly(name: String): Boolean {
        if (!hanAndInterpunct.matches(name)) return false
        // Chars from other CJK blocks do not count toward the required one.
        return name.any { it in '\u4E00'..'\u9FFF' }
    }
}
