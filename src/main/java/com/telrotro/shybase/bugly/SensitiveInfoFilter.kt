/*
 * Masks sensitive values in crash-log text using a fixed chain of case-insensitive regex
 * replacements. The token-header pattern runs first with its own replacement string. The four JSON
 * field patterns follow, and all of them share one replacement string. The patterns are compiled
 * once, when the object is first used. filter keeps no state between calls and creates new
 * matchers each time.
 */
package com.telrotro.shybase.bugly

import apkmanager.stringen.v1.StringLookup

import java.util.regex.Pattern

/**
 * 崩溃日志敏感信息过滤器
 * - 替换 token 头信息。
 * - 替换 password / id_card / phone / real_name 等 JSON 字段。
 */
object SensitiveInfoFilter {

    private val TOKEN_HEADER = Pattern.compile(
        StringLookup._se_v1("").intern(),
        Pattern.CASE_INSENSITIVE
    )
    private val JSON_PASSWORD = Pattern.compile(StringLookup._se_v1("").intern(), Pattern.CASE_INSENSITIVE)
    private val JSON_ID_CARD = Pattern.compile(StringLookup._se_v1("").intern(), Pattern.CASE_INSENSITIVE)
    private val JSON_PHONE = Pattern.compile(StringLookup._se_v1("").intern(), Pattern.CASE_INSENSITIVE)
    private val JSON_REAL_NAME = Pattern.compile(StringLookup._se_v1("").intern(), Pattern.CASE_INSENSITIVE)

    /**
     * 对内容做敏感字段替换，避免 token、密码、证件信息等明文出现。
     */
    fun filter(content: String): String {
        var out = content
        // The token header is masked first, so each later JSON pass works on text that has already
        // been rewritten.
        out = TOKEN_HEADER.matcher(out).replaceAll(StringLookup._se_v1("").intern())
        // JSON 字段共用同一个替换串
        val replacement = StringLookup._se_v1("").intern()
        // Each pass takes the previous pass's output, and any text that matches none of the
        // patterns is returned unchanged.
        out = JSON_PASSWORD.matcher(out).replaceAll(replacement)
        out = JSON_ID_CARD.matcher(out).replaceAll(replacement)
        out = JSON_PHONE.matcher(out).replaceAll(replacement)
        out = JSON_REAL_NAME.matcher(out).replaceAll(replacement)
        return out
    }
}
