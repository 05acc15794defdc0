/*
 * Builds, sends and answers a request for SDK-specific configuration, and limits how often it may
 * be sent. createRequest copies identity fields from RDeliverySetting into a request object.
 * doRequest serializes that object with toJson and POSTs it through IRNetwork to the URL from
 * getRequestUrl. The network callbacks pass a reply to handleResponse, or a failure straight to
 * the listener. isRequestThrottled reads the elapsed-realtime timestamp that recordRequestTime
 * writes to commonStorage under the buildStorageKey key, so throttling only takes effect once a
 * time has been recorded.
 */
package com.tencent.rdelivery.net

import android.content.Context
import android.os.SystemClock
import apkmanager.stringen.v1.StringLookup
import com.tencent.raft.standard.net.IRNetwork
import com.tencent.rdelivery.RDeliverySetting
import com.tencent.rdelivery.net.BaseProto.Platform
import com.tencent.rdelivery.net.BaseProto.ServerType
import com.tencent.rdelivery.listener.GetSDKSpecificConfigResultListener
import com.tencent.rdelivery.util.Logger
import com.tencent.rdelivery.util.appendTag
import org.json.JSONObject

/**
 * The listener travels with the request so the network callbacks can reach it, but toJson never
 * serializes it.
 */
class GetSDKSpecificConfigRequest : BaseProto {
    var systemId: String = ""
    var appId: String = ""
    var platform: Platform = Platform.ANDROID
    var appVersion: String? = null
    var qimei: String? = null
    var uuid: String? = null
    var listener: GetSDKSpecificConfigResultListener? = null

    /**
     * putOpt skips null values, so a null appVersion, qimei or uuid leaves its key out of the body
     * instead of writing null; platform is sent as its value, not its name.
     */
    override fun toJson(): String {
        return JSONObject().apply {
            putOpt(StringLookup._se_v1("").intern(), systemId)
            putOpt(StringLookup._se_v1("").intern(), appId)
            putOpt(StringLookup._se_v1("").intern(), platform.value)
            putOpt(StringLookup._se_v1("").intern(), appVersion)
            putOpt(StringLookup._se_v1("").intern(), qimei)
            putOpt(StringLookup._se_v1("").intern(), uuid)
        }.toString()
    }

    companion object RequestHandler {
        const val LOG_TAG = ""

        private const val CONFIG_PATH = ""

        const val REQUEST_INTERVAL_LIMIT = 600

        private const val FALLBACK_VALUE = ""
        private const val DEFAULT_VALUE = ""

        // Picked by the first server type whose value is 0
        private val serverTypeString =
            if (ServerType.RELEASE.value == 0) {
                StringLookup._se_v1("").intern()
            } else if (ServerType.PRE_RELEASE.value == 0) {
                StringLookup._se_v1("").intern()
            } else if (ServerType.TEST.value == 0) {
                StringLookup._se_v1("").intern()
            } else {
                StringLookup._se_v1("").intern()
            }

        /**
         * appVersion comes from the argument rather than the setting, and platform becomes APAD
         * only when setting.isAPad is true. With the default null listener, the reply is still
         * parsed and logged but no one is told.
         */
        fun createRequest(
            appVer: String?,
            setting: RDeliverySetting,
            listener: GetSDKSpecificConfigResultListener? = null
        ): GetSDKSpecificConfigRequest {
            setting.logger?.d(
                StringLookup._se_v1("").intern().appendTag(setting.extraTagStr),
                StringLookup._se_v1("").intern()
            )

            return GetSDKSpecificConfigRequest().apply {
                systemId = setting.systemId
                appId = setting.appId
                platform = if (setting.isAPad) Platform.APAD else Platform.ANDROID
                appVersion = appVer
                qimei = setting.qimei
                uuid = setting.uuid
                this.listener = listener
            }
        }

        fun doRequest(
            request: GetSDKSpecificConfigRequest,
            netInterface: IRNetwork,
            setting: RDeliverySetting
        ) {
            // The body is built once, so the logged text is exactly what is sent.
            val jsonBody = request.toJson()
            setting.logger?.d(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern() + jsonBody)

            netInterface.requestWithMethod(
                IRNetwork.HttpMethod.POST,
                getRequestUrl(setting),
                mapOf(StringLookup._se_v1("").intern() to StringLookup._se_v1("").intern()),
                emptyMap(),
                jsonBody,
                object : IRNetwork.INetworkResult {
                    // A non-String result is turned into null by the safe cast, and handleResponse
                    // then treats it like text that cannot be parsed.
                    override fun onSuccess(result: Any) {
                        setting.logger?.d(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern() + result)
                        handleResponse(
                            result as? String?,
                            request.listener,
                            setting.logger
                        )
                    }

                    // Transport failures skip handleResponse entirely; a null errorMessage becomes
                    // FALLBACK_VALUE, so onFail always gets a non-null string.
                    override fun onFail(result: IRNetwork.ResultInfo) {
                        setting.logger?.d(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern())
                        request.listener?.onFail(result.errorMessage ?: FALLBACK_VALUE)
                    }
                }
            )
        }

        fun handleResponse(
            result: String?,
            listener: GetSDKSpecificConfigResultListener?,
            logger: Logger?
        ) {
            logger?.d(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern() + result)
            // The -1 sentinel survives when parsing throws or the code key is missing, and that
            // value then picks the branch below.
            var code = -1
            var responseJson: JSONObject? = null
            try {
                responseJson = JSONObject(result)
                code = responseJson.optInt(StringLookup._se_v1("").intern(), -1)
            } catch (e: Exception) {
                logger?.error(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), e)
            }

            if (code == BaseProto.Code.SUCCESS.value) {
                try {
                    // optJSONObject gives null when the key is absent or not an object, so
                    // onSuccess may receive null.
                    val configData = responseJson?.optJSONObject(StringLookup._se_v1("").intern())
                    logger?.d(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern() + configData)
                    listener?.onSuccess(configData)
                } catch (e: Exception) {
                    listener?.onFail(e.message ?: DEFAULT_VALUE)
                    logger?.error(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), e)
                }
            } else {
                // optString does not return null, so DEFAULT_VALUE is used only when the body
                // failed to parse and responseJson stayed null.
                val errorMessage = responseJson?.optString(StringLookup._se_v1("").intern()) ?: DEFAULT_VALUE
                listener?.onFail(errorMessage)
            }
        }

        fun isRequestThrottled(
            context: Context?,
            nextReqIntervalLimit: Int,
            setting: RDeliverySetting
        ): Boolean {
            // A null context means the request is never throttled, although the context is not
            // otherwise read.
            context ?: return false

            // A missing commonStorage or a missing stored time both give 0.
            val lastRequestTime =
                setting.commonStorage?.getLong(buildStorageKey(setting), 0L) ?: 0L
            val currentTime = SystemClock.elapsedRealtime()
            // The limit is in seconds and the clock in milliseconds. For example, with a limit of
            // 600 (600000 ms), last 1000000 and current 1300000, the difference of 300000 is
            // throttled. A stored time later than the current clock is not throttled.
            val isThrottled = currentTime >= lastRequestTime && (currentTime - lastRequestTime) < (nextReqIntervalLimit * 1000)

            setting.logger?.d(
                StringLookup._se_v1("").intern().appendTag(setting.extraTagStr),
                StringLookup._se_v1("").intern() + isThrottled +
                    StringLookup._se_v1("").intern() + currentTime +
                    StringLookup._se_v1("").intern() + lastRequestTime +
                    StringLookup._se_v1("").intern() + nextReqIntervalLimit
            )

            return isThrottled
        }

        fun getRequestUrl(setting: RDeliverySetting): String {
            val path = ServerUrlGenerator.ProtocolPathInUrl.SDK_CONFIG
            // The URL is built from the setting plus the SDK_CONFIG path, so each setting can
            // resolve its own host.
            val url = ServerUrlGenerator.generate(setting = setting, path = path)

            setting.logger?.d(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern() + url)

            return url
        }

        fun buildStorageKey(setting: RDeliverySetting): String {
            // The key combines appId and systemId, so each app and system pair is throttled
            // separately.
            return StringLookup._se_v1("").intern() + setting.appId +
                StringLookup._se_v1("").intern() + setting.systemId
        }

        fun recordRequestTime(context: Context?, setting: RDeliverySetting) {
            context ?: return

            // This uses the same elapsedRealtime clock that isRequestThrottled compares against; a
            // null context skips recording, matching that check.
            val nowTime = SystemClock.elapsedRealtime()
            setting.commonStorage?.putLong(buildStorageKey(setting), nowTime)
            setting.logger?.d(
                StringLookup._se_v1("").intern().appendTag(setting.extraTagStr),
                StringLookup._se_v1("").intern() + nowTime
            )
        }
    }
}
