/*
 * Checks strings against fixed regular expressions; every check needs the whole input to match,
 * not just part of it. Only isValidEmail reuses a pattern compiled once when the object loads,
 * while the phone and password checks compile theirs on each call.
 */
package io.openim.android.ouicore.utils

import apkmanager.stringen.v1.StringLookup

import java.util.regex.Matcher
import java.util.regex.Pattern

object RegexValid {
    private const val EMAIL_REGEX = ""

    /**
     * Compiled once when the object initialises and shared by every isValidEmail call.
     */
    private val pattern = Pattern.compile(StringLookup._se_v1("").intern())

    fun isAllNumber(content: String): Boolean {
        return content.matches(StringLookup._se_v1("").intern().toRegex())
    }

    fun isValidPhoneNumber(phoneNumber: String): Boolean {
        // Surrounding whitespace is stripped, so a blank input returns false before any matching.
        val normalizedPhone = phoneNumber.trim()
        if (normalizedPhone.isEmpty()) {
            return false
        }

        // 正则表达式匹配
        val pattern = Pattern.compile(StringLookup._se_v1("").intern())
        return pattern.matcher(normalizedPhone).matches()
    }


    fun isValidEmail(email: String): Boolean {
        val matcher = pattern.matcher(email)
        return matcher.matches()
    }

    // 定义验证密码格式的方法
    fun isValidPassword(password: String): Boolean {
        // 定义正则表达式模式
        val pattern = Pattern.compile(StringLookup._se_v1("").intern())
        val matcher: Matcher = pattern.matcher(password)

        // 返回匹配结果
        return matcher.matches()
    }

    fun isValidApiHost(host: String?): Boolean {
        if (host.isNullOrEmpty()) return false
        // Any of these four substrings rejects the host, even if it would pass the full match
        // below.
        if (host.contains(StringLookup._se_v1("").intern()) ||
            host.contains(StringLookup._se_v1("").intern()) ||
            host.contains(StringLookup._se_v1("").intern()) ||
            host.contains(StringLookup._se_v1("").intern())
        ) return false
        return host.matches(StringLookup._se_v1("").intern().toRegex())
    }
}
