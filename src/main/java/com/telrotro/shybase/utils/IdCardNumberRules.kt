/*
 * Normalizes an ID card number by removing every match of one pattern and uppercasing. It then
 * accepts the result only if it fully matches either of two patterns.
 */
package com.telrotro.shybase.utils

import apkmanager.stringen.v1.H7f96fc5e

object IdCardNumberRules {

    private val idCard18 = Regex(H7f96fc5e._se_v1("").intern())
    private val idCard19WithX = Regex(H7f96fc5e._se_v1("").intern())

    fun normalize(raw: String): String =
        raw
            .replace(Regex(H7f96fc5e._se_v1("").intern()), "")
            .uppercase()

    /** 已做过 [normalize] 的字符串：是否为合法格式（与 [isValid] 一致）。 */
    fun isNormalizedValid(value: String): Boolean =
        value.matches(idCard18) || value.matches(idCard19WithX)

    fun isValid(raw: String): Boolean = isNormalizedValid(normalize(raw))

}
