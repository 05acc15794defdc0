/*
 * Wraps calls to the home API service, turning each endpoint's response into a typed model. Every
 * request-making method posts a JSON body, reads the response body as a string, parses it with
 * ImResponseParser.parseEnvelope for the expected type, and unwraps the payload with requireData.
 * getLatestPolicy is the exception and hands off to getLatestPolicyOrNull. The object keeps no
 * state; the service comes from the provider on each call.
 */
package com.telrotro.shybase.repository

import apkmanager.stringen.v1.StringLookup

import com.telrotro.shybase.model.ArticleCategory
import com.telrotro.shybase.model.ArticleCategoryListResponse
import com.telrotro.shybase.model.ArticleItem
import com.telrotro.shybase.model.ArticleListResponse
import com.telrotro.shybase.model.LatestNotificationItem
import com.telrotro.shybase.net.api.HomeApiService
import com.telrotro.shybase.net.api.HomeApiServiceProvider
import com.telrotro.shybase.net.api.emptyJsonBody
import com.telrotro.shybase.net.api.getLatestPolicyOrNull
import com.telrotro.shybase.net.classic.ImResponseParser
import com.telrotro.shybase.net.classic.JsonBodies
import com.telrotro.shybase.net.classic.requireData

import kotlin.reflect.typeOf

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

object HomeRepository {

    /**
     * The provider is read on every call rather than cached, so each request uses whatever
     * instance it currently holds.
     */
    private fun getHomeApi(): HomeApiService = HomeApiServiceProvider.api

    suspend fun getArticleCategories(): List<ArticleCategory> {
        // The response body is closed by use once read; only the parsed response's list is
        // returned.
        return getHomeApi().getArticleCategoryList(emptyJsonBody())
            .use { body ->
                ImResponseParser
                    .parseEnvelope<ArticleCategoryListResponse>(body.string(), typeOf<ArticleCategoryListResponse>())
                    .requireData()
            }
            .list
    }

    suspend fun getArticleList(
        page: Int,
        pageSize: Int,
        categoryId: Int? = null,
        type: Int? = null
    ): ArticleListResponse {
        // For page=1, pageSize=20, categoryId=null and type=3, the body carries three pairs: page,
        // pageSize and type.
        val homeApi = getHomeApi()
        // Optional filters are only sent when present
        val params = mutableListOf<Pair<String, Any?>>(
            StringLookup._se_v1("").intern() to page,
            StringLookup._se_v1("").intern() to pageSize
        )
        if (categoryId != null) {
            params.add(StringLookup._se_v1("").intern() to categoryId)
        }
        if (type != null) {
            params.add(StringLookup._se_v1("").intern() to type)
        }
        // The pairs are spread into JsonBodies.build, and the result becomes a request body with a
        // looked-up media type.
        return homeApi.getArticleList(
            JsonBodies.build(*params.toTypedArray())
                .toRequestBody(StringLookup._se_v1("").intern().toMediaType())
        ).use { body ->
            ImResponseParser
                .parseEnvelope<ArticleListResponse>(body.string(), typeOf<ArticleListResponse>())
                .requireData()
        }
    }

    /**
     * The envelope is parsed with a nullable type, which allows this method to return null.
     */
    suspend fun getLatestNotification(): LatestNotificationItem? {
        return getHomeApi().getLatestNotification(emptyJsonBody())
            .use { body ->
                ImResponseParser
                    .parseEnvelope<LatestNotificationItem?>(body.string(), typeOf<LatestNotificationItem?>())
                    .requireData()
            }
    }

    /**
     * No envelope parsing happens here; the result of getLatestPolicyOrNull is returned unchanged.
     */
    suspend fun getLatestPolicy(): ArticleItem? {
        return getHomeApi().getLatestPolicyOrNull()
    }
}
