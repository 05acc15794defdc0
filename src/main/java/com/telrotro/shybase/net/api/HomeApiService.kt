/*
 * Declares Retrofit POST endpoints for article categories, article lists, the latest notification
 * and the latest policy, all returning raw bodies. Reified helpers send a JSON body, parse the
 * response envelope into T and return its data. The article-list helper builds its body from
 * optional filters. One policy variant returns null for a specific failure message instead of
 * going through requireData.
 */
package com.telrotro.shybase.net.api

import apkmanager.stringen.v1.StringLookup
import com.telrotro.shybase.model.ArticleItem
import com.telrotro.shybase.net.HomeApi
import com.telrotro.shybase.net.classic.ImResponseParser
import com.telrotro.shybase.net.classic.JsonBodies
import com.telrotro.shybase.net.classic.SUCCESS_CODE
import com.telrotro.shybase.net.classic.requireData
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST
import kotlin.reflect.typeOf

interface HomeApiService {
    @POST(HomeApi.ARTICLE_CATEGORY_LIST)
    suspend fun getArticleCategoryList(@Body body: RequestBody): ResponseBody

    @POST(HomeApi.ARTICLE_LIST)
    suspend fun getArticleList(@Body body: RequestBody): ResponseBody

    @POST(HomeApi.LATEST_NOTIFICATION)
    suspend fun getLatestNotification(@Body body: RequestBody): ResponseBody

    @POST(HomeApi.LATEST_POLICY)
    suspend fun getLatestPolicy(@Body body: RequestBody): ResponseBody
}

suspend inline fun <reified T> HomeApiService.getArticleCategoryListData(): T =
    getArticleCategoryList(emptyJsonBody()).use { body ->
        ImResponseParser.parseEnvelope<T>(body.string(), typeOf<T>()).requireData()
    }

suspend inline fun <reified T> HomeApiService.getArticleListData(
    page: Int,
    pageSize: Int,
    categoryId: Int? = null,
    type: Int? = null,
): T {
    // page and pageSize are always sent, while the two filters are added only when they are
    // non-null. An omitted filter is therefore left out of the JSON rather than sent as null; for
    // example, page=1, pageSize=20 and type=3 give three pairs.
    val pairs = mutableListOf<Pair<String, Any?>>(
        StringLookup._se_v1("").intern() to page,
        StringLookup._se_v1("").intern() to pageSize,
    )
    if (categoryId != null) pairs += StringLookup._se_v1("").intern() to categoryId
    if (type != null) pairs += StringLookup._se_v1("").intern() to type
    // The pair list varies in length, so it is turned into an array to spread into the vararg of
    // JsonBodies.build.
    return getArticleList(
        JsonBodies.build(*pairs.toTypedArray())
            .toRequestBody(StringLookup._se_v1("").intern().toMediaType())
    ).use { body ->
        ImResponseParser.parseEnvelope<T>(body.string(), typeOf<T>()).requireData()
    }
}

suspend inline fun <reified T> HomeApiService.getLatestNotificationData(): T =
    getLatestNotification(emptyJsonBody()).use { body ->
        ImResponseParser.parseEnvelope<T>(body.string(), typeOf<T>()).requireData()
    }

suspend inline fun <reified T> HomeApiService.getLatestPolicyData(): T =
    getLatestPolicy(emptyJsonBody()).use { body ->
        ImResponseParser.parseEnvelope<T>(body.string(), typeOf<T>()).requireData()
    }

/**
 * Not inline, so it parses with the fixed nullable ArticleItem type instead of a reified one.
 */
suspend fun HomeApiService.getLatestPolicyOrNull(): ArticleItem? =
    getLatestPolicy(emptyJsonBody()).use { body ->
        val parsed = ImResponseParser.parseEnvelope<ArticleItem?>(body.string(), typeOf<ArticleItem?>())
        // A success code returns data, which may itself be null. A failure whose message equals
        // one looked-up string yields null, and any other failure is handed to requireData.
        when {
            parsed.code == SUCCESS_CODE -> parsed.data
            parsed.message == StringLookup._se_v1("").intern() -> null
            else -> parsed.requireData()
        }
    }
