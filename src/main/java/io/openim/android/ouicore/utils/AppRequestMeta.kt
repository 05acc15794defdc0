/*
 * Holds the app's build and request settings in one process-wide object. installFromApp overwrites
 * every field in a single call. Before that call the fields keep their defaults of empty strings,
 * zero and false.
 */
package io.openim.android.ouicore.utils

import io.openim.android.ouicore.security.ChatApiAesKeyCodec

/**
 * 应用构建信息：通过 [installFromApp] 写入。
 */
object AppRequestMeta {
    var apiAppId: String = ""

    var applicationId: String = ""

    var versionName: String = ""

    var versionCode: Int = 0

    var chatApiEncryptEnabled: Boolean = false

    /** 由 [installFromApp] 传入的加密密钥经 [ChatApiAesKeyCodec] 解出。 */
    var chatApiAesKey: String = ""

    fun installFromApp(
        apiAppId: String,
        applicationId: String,
        versionName: String,
        versionCode: Int,
        chatApiEncryptEnabled: Boolean = false,
        chatApiAesKeyEnc: String = "",
    ) {
        this.apiAppId = apiAppId
        this.applicationId = applicationId
        this.versionName = versionName
        this.versionCode = versionCode
        this.chatApiEncryptEnabled = chatApiEncryptEnabled
        // The stored key is the result of ChatApiAesKeyCodec.unwrap on chatApiAesKeyEnc, not the
        // argument itself.
        this.chatApiAesKey = ChatApiAesKeyCodec.unwrap(chatApiAesKeyEnc)
    }
}
