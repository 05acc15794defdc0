/*
 * Validates passwords and names against regex patterns. isPwd chooses the strict or lenient
 * password rule from a boolean resource and falls back to strict when no Context is given.
 * findRegex tests for a match anywhere in a string, while the lenient check needs the whole
 * password to match.
 */
package com.telrotro.shybase.utils

import android.content.Context

import apkmanager.stringen.v1.H7f96fc5e

import io.openim.android.ouicore.R

import java.util.regex.Matcher
import java.util.regex.Pattern

object VerifyUtils {

    private fun checkPwdLenient(pwd: String): Boolean {
        if (pwd.isEmpty()) return false
        val len = pwd.length
        // The lenient rule accepts 6 to 20 chars inclusive, checked before any pattern.
        if (len in 6..20) {
            val regex = H7f96fc5e._se_v1("").intern()
            // The pattern is compiled again on every call.
            val pattern: Pattern = Pattern.compile(regex)
            val matcher: Matcher = pattern.matcher(pwd)
            return matcher.matches()
        }

        return false
    }

    private fun checkPwdStrict(pwd: String): Boolean {
        if (pwd.isEmpty()) return false
        val len = pwd.length
        // The strict rule accepts 8 to 20 chars; for example, a 7-char password fails before any
        // pattern runs.
        if (len !in 8..20) {
            return false
        }
        // 前两条规则满足其一，且第三条规则必须满足
        val matchesEither = findRegex(pwd, H7f96fc5e._se_v1("").intern())
                || findRegex(pwd, H7f96fc5e._se_v1("").intern())
        // Needs only a match somewhere in the password, not a match of the whole string.
        val matchesRequired = findRegex(pwd, H7f96fc5e._se_v1("").intern())

        return matchesEither && matchesRequired
    }

    /**
     * description ：判断字符串中是否能找到匹配 regex 的内容
     */
    private fun findRegex(pass: String, regex: String?): Boolean {
        // 创建 Pattern 对象
        val r = Pattern.compile(regex)

        // 现在创建 matcher 对象
        val m = r.matcher(pass)
        // find() looks for the first substring match; it does not try to match the whole input.
        return m.find()
    }

    fun checkName(name: String?): Boolean {
        // Only the first char is tested; the rest of the name is never checked.
        return if (name.isNullOrEmpty()) false
        else
            findRegex(name.take(1), H7f96fc5e._se_v1("").intern()) || findRegex(name.take(1), H7f96fc5e._se_v1("").intern())
    }

    @JvmOverloads
    fun isPwd(pwdStr: String, context: Context? = null): Boolean =
        if (context?.resources?.getBoolean(R.bool.config_password_require_letter_and_digit) ?: true) {
            checkPwdStrict(pwdStr)
        } else {
            checkPwdLenient(pwdStr)
        }
}
