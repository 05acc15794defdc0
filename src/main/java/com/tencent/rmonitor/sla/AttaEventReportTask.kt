/*
 * Turns a list of AttaEvent records into one JSON request body and posts it over an HTTP
 * connection from QAPMUpload, returning whether the server answered with status 200. report is the
 * only entry point, reached both through the upload framework's request() and through run() when
 * the task is handed to a thread. It checks a UserMetaManager flag, the event list and live
 * network state, then sets headers, opens a connection, writes the body, reads the response and
 * disconnects in a finally block. Each event becomes one flat string of key/value pairs in a fixed
 * field order, and these strings are gathered into a JSONArray stored in a JSON object next to
 * four fixed entries.
 */
package com.tencent.rmonitor.sla

import android.text.TextUtils
import apkmanager.stringen.v1.StringLookup
import com.tencent.bugly.common.network.NetworkWatcher
import com.tencent.bugly.common.reporter.upload.QAPMUpload
import com.tencent.bugly.common.utils.StringUtil
import com.tencent.bugly.proguard.UserMetaManager
import com.tencent.rmonitor.common.logger.Logger
import com.tencent.rmonitor.common.util.FileUtil
import java.io.BufferedInputStream
import java.io.DataOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds the events for one upload and only reads the list, so the same instance can be reported
 * again with the same events.
 */
class AttaEventReportTask(
    url: URL,
    private val eventList: List<AttaEvent>
) : QAPMUpload(url), Runnable {

    /**
     * Both entry points delegate to report and drop its Boolean, so callers on these paths learn
     * the outcome only from the logs.
     */
    override fun request() {
        report()
    }

    override fun run() {
        report()
    }

    /**
     * Returns null for an empty list or when building the outer JSON object throws; otherwise the
     * array has one element per event, in list order.
     */
    private fun buildAttaBody(eventList: List<AttaEvent>): String? {
        if (eventList.isEmpty()) {
            return null
        }
        // One builder serves every event and is cleared at the start of each iteration, because
        // buildAttaBodyInternal decides on a leading delimiter from whether the builder is empty.
        val stringBuilder = StringBuilder(300)
        val ja = JSONArray()
        eventList.forEach {
            stringBuilder.setLength(0)

            // dealValue turns null into an empty string and buildAttaBodyInternal skips empty
            // values, so a null field leaves no key at all in that event's string.
            val appVersion = dealValue(it.appVersion)
            buildAttaBodyInternal(stringBuilder, StringLookup._se_v1("").intern(), appVersion)

            val appName = dealValue(it.appName)
            buildAttaBodyInternal(stringBuilder, StringLookup._se_v1("").intern(), appName)

            val appBundleId = dealValue(it.appBundleId)
            buildAttaBodyInternal(stringBuilder, StringLookup._se_v1("").intern(), appBundleId)

            val appKey = dealValue(it.appKey)
            buildAttaBodyInternal(stringBuilder, StringLookup._se_v1("").intern(), appKey)

            // clientType, sdkVersion and eventCode are appended without dealValue, so they are
            // neither replaced nor encoded, and they are skipped only when null or empty.
            val clientType = it.clientType
            buildAttaBodyInternal(stringBuilder, StringLookup._se_v1("").intern(), clientType)

            val userId = dealValue(it.userId)
            buildAttaBodyInternal(stringBuilder, StringLookup._se_v1("").intern(), userId)

            val sdkVersion = it.sdkVersion
            buildAttaBodyInternal(stringBuilder, StringLookup._se_v1("").intern(), sdkVersion)

            val eventCode = it.eventCode
            buildAttaBodyInternal(stringBuilder, StringLookup._se_v1("").intern(), eventCode)

            // eventResult, eventCost, errorCode and debug are written through toString rather than
            // dealValue, so they are not encoded either.
            val eventResult = it.eventResult.toString()
            buildAttaBodyInternal(stringBuilder, StringLookup._se_v1("").intern(), eventResult)

            // eventTime and uploadTime are both rendered with the shared TIME_FORMAT through
            // getFormatTime.
            val eventTime = getFormatTime(it.eventTime)
            buildAttaBodyInternal(stringBuilder, StringLookup._se_v1("").intern(), eventTime)

            val eventCost = it.eventCost.toString()
            buildAttaBodyInternal(stringBuilder, StringLookup._se_v1("").intern(), eventCost)

            val errorCode = it.errorCode.toString()
            buildAttaBodyInternal(stringBuilder, StringLookup._se_v1("").intern(), errorCode)

            val uploadTime = getFormatTime(it.uploadTime)
            buildAttaBodyInternal(stringBuilder, StringLookup._se_v1("").intern(), uploadTime)

            val deviceId = dealValue(it.deviceId)
            buildAttaBodyInternal(stringBuilder, StringLookup._se_v1("").intern(), deviceId)

            val osVersion = dealValue(it.osVersion)
            buildAttaBodyInternal(stringBuilder, StringLookup._se_v1("").intern(), osVersion)

            val manufacturer = dealValue(it.manufacturer)
            buildAttaBodyInternal(stringBuilder, StringLookup._se_v1("").intern(), manufacturer)

            val model = dealValue(it.model)
            buildAttaBodyInternal(stringBuilder, StringLookup._se_v1("").intern(), model)

            val debug = it.debug.toString()
            buildAttaBodyInternal(stringBuilder, StringLookup._se_v1("").intern(), debug)

            val productId = dealValue(it.productId)
            buildAttaBodyInternal(stringBuilder, StringLookup._se_v1("").intern(), productId)

            val fullOSVersion = dealValue(it.fullOSVersion)
            buildAttaBodyInternal(stringBuilder, StringLookup._se_v1("").intern(), fullOSVersion)

            val param0 = dealValue(it.param0)
            buildAttaBodyInternal(stringBuilder, StringLookup._se_v1("").intern(), param0)

            val param1 = dealValue(it.param1)
            buildAttaBodyInternal(stringBuilder, StringLookup._se_v1("").intern(), param1)

            val param2 = dealValue(it.param2)
            buildAttaBodyInternal(stringBuilder, StringLookup._se_v1("").intern(), param2)

            val param3 = dealValue(it.param3)
            buildAttaBodyInternal(stringBuilder, StringLookup._se_v1("").intern(), param3)

            val param4 = dealValue(it.param4)
            buildAttaBodyInternal(stringBuilder, StringLookup._se_v1("").intern(), param4)

            val param5 = dealValue(it.param5)
            buildAttaBodyInternal(stringBuilder, StringLookup._se_v1("").intern(), param5)

            val param6 = dealValue(it.param6)
            buildAttaBodyInternal(stringBuilder, StringLookup._se_v1("").intern(), param6)

            val param7 = dealValue(it.param7)
            buildAttaBodyInternal(stringBuilder, StringLookup._se_v1("").intern(), param7)

            val param8 = dealValue(it.param8)
            buildAttaBodyInternal(stringBuilder, StringLookup._se_v1("").intern(), param8)

            val param9 = dealValue(it.param9)
            buildAttaBodyInternal(stringBuilder, StringLookup._se_v1("").intern(), param9)

            val param10 = dealValue(it.param10)
            buildAttaBodyInternal(stringBuilder, StringLookup._se_v1("").intern(), param10)

            val param11 = dealValue(it.param11)
            buildAttaBodyInternal(stringBuilder, StringLookup._se_v1("").intern(), param11)

            val param12 = dealValue(it.param12)
            buildAttaBodyInternal(stringBuilder, StringLookup._se_v1("").intern(), param12)

            val param13 = dealValue(it.param13)
            buildAttaBodyInternal(stringBuilder, StringLookup._se_v1("").intern(), param13)

            // Each array element is the event's flat key/value string, not a nested JSON object.
            ja.put(stringBuilder.toString())
        }
        // Only the outer object assembly is guarded; a JSONException is logged and null is
        // returned, which makes report return false without sending anything.
        try {
            val jObj = JSONObject()
            jObj.put(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern())
            jObj.put(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern())
            jObj.put(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern())
            jObj.put(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern())
            jObj.put(StringLookup._se_v1("").intern(), ja)
            return jObj.toString()
        } catch (e: JSONException) {
            Logger.exception(StringLookup._se_v1("").intern(), e)
        }
        return null
    }

    /**
     * Writes key, a separator string and value; from the second pair on, a delimiter string comes
     * first, so two non-empty fields give key1, separator, value1, delimiter, key2, separator,
     * value2.
     */
    private fun buildAttaBodyInternal(stringBuilder: StringBuilder, key: String, value: String?) {
        if (TextUtils.isEmpty(value)) {
            return
        }

        // The builder's emptiness, not a counter, marks the first pair, so an event whose leading
        // fields are all empty starts with its first non-empty field and no delimiter.
        if (stringBuilder.isEmpty()) {
            stringBuilder.append(key)
            stringBuilder.append(StringLookup._se_v1("").intern())
            stringBuilder.append(value)
            return
        }

        stringBuilder.append(StringLookup._se_v1("").intern())
        stringBuilder.append(key)
        stringBuilder.append(StringLookup._se_v1("").intern())
        stringBuilder.append(value)
    }

    /**
     * 替换指定字符后编码
     */
    private fun dealValue(value: String?): String {
        // One substring is replaced before StringUtil.encode runs; null maps to "", which callers
        // treat as an absent field.
        return if (value != null) {
            StringUtil.encode(value.replace(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern()))
        } else {
            ""
        }
    }

    /**
     * 时间戳转换格式
     */
    private fun getFormatTime(timeInMillis: Long): String {
        // On any failure the error is logged and the raw milliseconds are returned instead, so
        // 1000 would become "1000".
        return try {
            val date = Date(timeInMillis)
            TIME_FORMAT.format(date)
        } catch (e: Throwable) {
            Logger.e(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), e.message!!)
            timeInMillis.toString()
        }
    }


    /**
     * Returns true only when the whole exchange completes with status 200; every early check and
     * every caught exception gives false.
     */
    fun report(): Boolean {
        var result = false
        val tag = StringLookup._se_v1("").intern()
        // When UserMetaManager.isEnabled() returns true the upload is skipped with a warning and
        // nothing is sent.
        if (UserMetaManager.isEnabled()) {
            Logger.w(tag, StringLookup._se_v1("").intern())
            return result
        }
        if (eventList.isEmpty()) {
            Logger.i(tag, StringLookup._se_v1("").intern())
            return result
        }
        // Network state is read at call time; when offline, the events are dropped by this call
        // and not kept by this class.
        if (!NetworkWatcher.isNetworkConnectedRealtime()) {
            Logger.i(tag, StringLookup._se_v1("").intern())
            return result
        }

        Logger.d(tag, "${StringLookup._se_v1("").intern()}$url")

        val httpProperties = HashMap<String, String>()
        val headerValue = StringLookup._se_v1("").intern()
        // this header name is also read back from the response below
        val headerKey = StringLookup._se_v1("").intern()
        httpProperties[headerKey] = headerValue
        httpProperties[StringLookup._se_v1("").intern()] = StringLookup._se_v1("").intern()

        // A null connection from connectionBuilder ends the call with false before any body is
        // built.
        val connection = connectionBuilder(httpProperties) ?: return result
        try {
            val body = buildAttaBody(eventList)
            Logger.d(tag, "${StringLookup._se_v1("").intern()}$body")
            // Returning here still runs the finally block, so the connection opened above is
            // disconnected.
            if (body == null) {
                return result
            }

            // use closes the stream after the flush, finishing the request body before the
            // response is read.
            DataOutputStream(connection.outputStream).use { os ->
                os.write(body.toByteArray(Charset.forName(StringLookup._se_v1("").intern())))
                os.flush()
            }
            // Reading the input stream completes the request; an HTTP error that makes it throw
            // lands in the catch and yields false rather than reaching the status check.
            val respBody: String = BufferedInputStream(connection.inputStream).use {
                FileUtil.readStream(it, 8192)
            }

            val statusCode = connection.responseCode
            // The response value under the same header name sent in the request is only logged and
            // does not affect the result.
            val retCode = connection.getHeaderField(headerKey)
            result = statusCode == HttpURLConnection.HTTP_OK

            Logger.d(
                tag,
                "${StringLookup._se_v1("").intern()}$statusCode${StringLookup._se_v1("").intern()}${body.length}" +
                    "${StringLookup._se_v1("").intern()}$retCode${StringLookup._se_v1("").intern()}$respBody"
            )
        } catch (t: Throwable) {
            // Catching Throwable turns any I/O or runtime failure into false while finally still
            // releases the connection.
            Logger.exception(tag, t)
            return false
        } finally {
            connection.disconnect()
        }
        return result
    }

    companion object {
        /**
         * ATTA 应用ID
         */
        private const val ATTA_ID: String = ""

        /**
         * ATTA 接入Token
         */
        private const val ATTA_TOKEN: String = ""

        const val TAG = ""
        /**
         * Locale.US keeps the formatted times independent of the device locale.
         */
        private val TIME_FORMAT = SimpleDateFormat(StringLookup._se_v1("").intern(), Locale.US)
    }
}
