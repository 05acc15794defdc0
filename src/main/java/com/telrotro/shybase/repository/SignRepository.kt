/*
 * Wraps SignApiService so that each call returns a typed result. Every method builds a body,
 * either an empty JSON object or fields passed to jsonBody, and sends it. It then passes the
 * response to parse, which reads the response once, closes it, decodes the envelope into the
 * reified type and returns the data through requireData.
 */
package com.telrotro.shybase.repository

import com.telrotro.shybase.model.MySignInfoResponse
import com.telrotro.shybase.model.SignRecordListResponse
import com.telrotro.shybase.model.SignRecordsResponse
import com.telrotro.shybase.model.SignRewardResponse
import com.telrotro.shybase.model.UserLevelInfo
import com.telrotro.shybase.net.api.SignApiService
import com.telrotro.shybase.net.api.SignApiServiceProvider
import com.telrotro.shybase.net.api.emptyJsonBody
import com.telrotro.shybase.net.classic.ImResponseParser
import com.telrotro.shybase.net.classic.requireData
import okhttp3.ResponseBody
import kotlin.reflect.typeOf

/** 签到与会员等级接口（请求体的字段名为本项目推测）。 */
object SignRepository {
    /**
     * A getter, so each call takes whatever service the provider returns at that moment rather
     * than keeping one.
     */
    private val api: SignApiService get() = SignApiServiceProvider.api

    /**
     * inline with reified T lets typeOf capture the full type, generics included, so
     * getUserLevelList decodes a List<UserLevelInfo>.
     */
    private inline fun <reified T> ResponseBody.parse(): T =
        use { ImResponseParser.parseEnvelope<T>(it.string(), typeOf<T>()).requireData() }

    suspend fun getSignInfo(): MySignInfoResponse = api.getSignInfo(emptyJsonBody()).parse()

    suspend fun signIn(): SignRewardResponse = api.signIn(emptyJsonBody()).parse()

    /** 补签 [date]（yyyy-MM-dd） */
    suspend fun makeupSign(date: String): SignRewardResponse = api.makeupSign(jsonBody("date" to date)).parse()

    /** [month]（yyyy-MM）的签到日历 */
    suspend fun getSignCalendar(month: String): SignRecordsResponse =
        api.getSignCalendar(jsonBody("month" to month)).parse()

    /**
     * Sends page and pageSize as given; no range check is made here.
     */
    suspend fun getSignRecordList(page: Int, pageSize: Int): SignRecordListResponse =
        api.getSignRecordList(jsonBody("page" to page, "pageSize" to pageSize)).parse()

    suspend fun getUserLevelList(): List<UserLevelInfo> = api.getUserLevelList(emptyJsonBody()).parse()
}
