@file:JvmName("ApiCallLogKt")

package com.telrotro.shybase.net.classic

import okhttp3.ResponseBody

/**
 * 在 use 内读取 body 字符串并交给 [block] 解析，结束后关闭 body。
 */
inline fun <T> ResponseBody.useParsing(block: (String) -> T): T = use { block(string()) }
