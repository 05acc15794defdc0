/*
 * Wraps the big wheel endpoints: each call posts a body built by the file-level helpers, unwraps
 * the envelope with ImResponseParser.parseEnvelope, and then requireData. use closes every
 * response body, even when parsing throws.
 */
package com.telrotro.shybase.repository

import apkmanager.stringen.v1.StringLookup

import com.telrotro.shybase.model.BigWheelActivityResponse
import com.telrotro.shybase.model.BigWheelRecordPage
import com.telrotro.shybase.model.BigWheelSpinResult
import com.telrotro.shybase.net.api.BigWheelApiService
import com.telrotro.shybase.net.api.BigWheelApiServiceProvider
import com.telrotro.shybase.net.classic.ImResponseParser
import com.telrotro.shybase.net.classic.requireData

import kotlin.io.use
import kotlin.reflect.typeOf

object BigWheelRepository {

    /**
     * A getter, not a stored value, so each call reads whatever api the provider holds at that
     * moment.
     */
    private val api: BigWheelApiService get() = BigWheelApiServiceProvider.api

    suspend fun getActivity(): BigWheelActivityResponse {
        api.getActivity(emptyBody()).use { body ->
            return ImResponseParser.parseEnvelope<BigWheelActivityResponse>(body.string(), typeOf<BigWheelActivityResponse>()).requireData()
        }
    }

    /**
     * page and pageSize go out as two JSON fields; pageSize defaults to 20.
     */
    suspend fun getRecords(page: Int, pageSize: Int = 20): BigWheelRecordPage {
        api.getRecords(
            jsonBody(StringLookup._se_v1("").intern() to page, StringLookup._se_v1("").intern() to pageSize),
        ).use { body ->
            return ImResponseParser.parseEnvelope<BigWheelRecordPage>(body.string(), typeOf<BigWheelRecordPage>()).requireData()
        }
    }

    /**
     * activityId is the only JSON field sent for a spin.
     */
    suspend fun spin(activityId: Int): BigWheelSpinResult {
        api.spin(jsonBody(StringLookup._se_v1("").intern() to activityId)).use { body ->
            return ImResponseParser.parseEnvelope<BigWheelSpinResult>(body.string(), typeOf<BigWheelSpinResult>()).requireData()
        }
    }
}
