/**
 * Stand-in for RDelivery's URL builder (outside code, not served): the setting's custom server URL followed by the
 * protocol's path. The service's own hosts are not known here, so without a custom URL there is no host.
 */
package com.tencent.rdelivery.net

import com.tencent.rdelivery.RDeliverySetting

object ServerUrlGenerator {
    enum class ProtocolPathInUrl(val path: String) {
        PLAIN("/config/pull"), ENCRYPT("/config/pull/encrypted"), MERGE_PULL("/config/merge_pull"),
        SDK_CONFIG("/config/sdk"), EVENT_REPORT("/event/report"), REPORT("/sdk/report")
    }

    val urlBuilder = this

    fun generate(setting: RDeliverySetting, path: ProtocolPathInUrl): String =
        (setting.customServerUrl ?: "").trimEnd('/') + path.path

    fun generateUrl(setting: RDeliverySetting, path: ProtocolPathInUrl) = generate(setting, path)

    fun build(setting: RDeliverySetting, path: ProtocolPathInUrl) = generate(setting, path)
}
