/*
 * Fetches red packet details and pages of receipt records, claims a packet and sends a new one
 * through the remote API. Each suspend method builds a JSON body from its arguments and awaits the
 * service call. It then reads the whole response body as text, passes it with the target type to
 * ImResponseParser and returns the unwrapped data. Nothing is kept between calls.
 */
package com.telrotro.shybase.repository

import apkmanager.stringen.v1.StringLookup

import com.telrotro.shybase.model.RedPacket
import com.telrotro.shybase.model.RedPacketReceiveResponse
import com.telrotro.shybase.model.RedPacketRecordsResponse
import com.telrotro.shybase.model.RedPacketSendResponse
import com.telrotro.shybase.net.api.RedPacketApiService
import com.telrotro.shybase.net.api.RedPacketApiServiceProvider
import com.telrotro.shybase.net.api.redPacketJsonBody
import com.telrotro.shybase.net.classic.ImResponseParser
import com.telrotro.shybase.net.classic.requireData

import java.math.BigDecimal

import kotlin.reflect.typeOf

/**
 * 红包仓库（直连 [RedPacketApiService]）。
 *
 * 每个方法把参数编成 JSON body 调用接口，解析响应信封并取出 data（非 success 时由 requireData 抛错）。
 */
object RedPacketRepository {
    /**
     * Computed on every access, so each request uses whatever service instance the provider holds
     * at that moment rather than one captured when this object was created.
     */
    private val api: RedPacketApiService get() = RedPacketApiServiceProvider.api

    suspend fun getRedPacketInfo(redPacketId: String): RedPacket {
        // `use` closes the response body once the block finishes, including when parsing or
        // requireData throws.
        return api.getRedPacketInfo(
            redPacketJsonBody(StringLookup._se_v1("").intern() to redPacketId)
        ).use {
            // The runtime type from typeOf is passed so the parser can build the envelope's data
            // type, which erasure would otherwise lose.
            ImResponseParser.parseEnvelope<RedPacket>(it.string(), typeOf<RedPacket>()).requireData()
        }
    }

    /**
     * page and limit are sent unchanged and unchecked, so range handling is left to the server.
     */
    suspend fun getRedPacketRecords(redPacketId: String, page: Int, limit: Int): RedPacketRecordsResponse {
        return api.getRedPacketRecords(
            redPacketJsonBody(
                StringLookup._se_v1("").intern() to redPacketId,
                StringLookup._se_v1("").intern() to page,
                StringLookup._se_v1("").intern() to limit,
            )
        ).use {
            ImResponseParser.parseEnvelope<RedPacketRecordsResponse>(
                it.string(),
                typeOf<RedPacketRecordsResponse>()
            ).requireData()
        }
    }

    suspend fun receiveRedPacket(redPacketId: String): RedPacketReceiveResponse {
        return api.receiveRedPacket(
            redPacketJsonBody(StringLookup._se_v1("").intern() to redPacketId)
        ).use {
            ImResponseParser.parseEnvelope<RedPacketReceiveResponse>(
                it.string(),
                typeOf<RedPacketReceiveResponse>()
            ).requireData()
        }
    }

    /**
     * Body keys are written in a different order from these parameters: redPacketType follows
     * type.
     */
    suspend fun sendRedPacket(
        channelId: String,
        channelType: Int,
        type: Int,
        allAmount: BigDecimal,
        allCount: Int,
        fromUid: String,
        fromName: String,
        toUid: String,
        toName: String,
        greet: String,
        redPacketType: Int,
    ): RedPacketSendResponse {
        return api.sendRedPacket(
            redPacketJsonBody(
                StringLookup._se_v1("").intern() to channelId,
                StringLookup._se_v1("").intern() to channelType,
                StringLookup._se_v1("").intern() to type,
                StringLookup._se_v1("").intern() to redPacketType,
                StringLookup._se_v1("").intern() to allAmount.toDouble(),
                StringLookup._se_v1("").intern() to allCount,
                StringLookup._se_v1("").intern() to fromUid,
                StringLookup._se_v1("").intern() to fromName,
                StringLookup._se_v1("").intern() to toUid,
                StringLookup._se_v1("").intern() to toName,
                StringLookup._se_v1("").intern() to greet,
            )
        ).use {
            ImResponseParser.parseEnvelope<RedPacketSendResponse>(
                it.string(),
                typeOf<RedPacketSendResponse>()
            ).requireData()
        }
    }
}
