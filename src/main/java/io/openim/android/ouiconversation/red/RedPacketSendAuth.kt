package io.openim.android.ouiconversation.red

import android.content.Context
import com.telrotro.shybase.cache.UserCache

/** Red packets may be sent only by a user whose real-name verification has been granted. */
object RedPacketSendAuth {
    @Suppress("UNUSED_PARAMETER")
    fun canSend(context: Context? = null): Boolean = UserCache.instance.user?.is_verify == 1
}
