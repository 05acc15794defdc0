package com.telrotro.app.repository

import apkmanager.stringen.v1.H7f96fc5e
import com.telrotro.shybase.net.openim.OpenImResponseParser
import okhttp3.ResponseBody

/** 解析 body 为 [T]（用完即关）。 */
private suspend inline fun <reified T> ResponseBody.parseObject(): T = use { body ->
    OpenImResponseParser.parseObject(body.string(), T::class.java)
}

/** 解析无返回值的 body（用完即关）。 */
internal suspend fun ResponseBody.parseVoid() {
    use { body ->
        OpenImResponseParser.parseVoid(body.string())
    }
}
