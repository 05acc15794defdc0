/* Stand-in for the SDK's QAPMUpload (outside code, not served): an upload to one URL, with a POST connection builder. */
package com.tencent.bugly.common.reporter.upload

import java.net.HttpURLConnection
import java.net.URL

abstract class QAPMUpload(@JvmField val url: URL) {
    abstract fun request()

    /** A POST connection to [url] with the given headers, or null when it can't be opened. */
    @JvmOverloads
    fun connectionBuilder(headers: Map<String, String>?, connectTimeout: Int = 30000, readTimeout: Int = 30000): HttpURLConnection? =
        try {
            (url.openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"
                doOutput = true
                this.connectTimeout = connectTimeout
                this.readTimeout = readTimeout
                headers?.forEach { (k, v) -> setRequestProperty(k, v) }
            }
        } catch (e: Exception) {
            null
        }
}
