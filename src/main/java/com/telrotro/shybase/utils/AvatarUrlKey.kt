package com.telrotro.shybase.utils

import android.net.Uri
import apkmanager.stringen.v1.StringLookup

/**
 * 头像 URL 的稳定 Key：特定 scheme 下通过 [Uri] 去掉 query 与 fragment，
 * 其他情况（或解析失败）截掉 '?' 之后的内容。
 */
fun String.avatarUrlStableKey(): String {
    val raw = trim()
    if (raw.isEmpty()) return raw
    return try {
        val u = Uri.parse(raw)
        val scheme = u.scheme?.lowercase()
        if (scheme != StringLookup._se_v1("").intern() && scheme != StringLookup._se_v1("").intern()) {
            raw.substringBefore('?').trim()
        } else {
            u.buildUpon().query(null).fragment(null).build().toString()
        }
    } catch (_: Exception) {
        raw.substringBefore('?').trim()
    }
}
