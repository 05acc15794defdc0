/*
 * A static forwarder that resolves the provider installed in OuiCoreFacades.net and delegates each
 * call to it, so callers need no reference to the provider. If none is installed, every method
 * fails with IllegalStateException from error() before any request is made. Otherwise results and
 * declared exceptions come straight from the provider.
 */
package io.openim.android.ouicore.net

import apkmanager.stringen.v1.H7f96fc5e
import com.cretin.www.cretinautoupdatelibrary.model.DownloadInfo
import io.openim.android.ouicore.entity.FriendBroadcastResponse
import io.openim.android.ouicore.entity.UserList
import io.openim.android.ouicore.facade.OuiCoreFacades
import io.openim.android.ouicore.facade.OuiCoreNetProvider
import io.openim.android.ouicore.net.rx_retrofit.Parameter
import io.openim.android.sdk.models.UserInfo
import java.io.IOException
import okhttp3.ResponseBody

/**
 * [OuiCoreFacades.net] 的便捷封装；未安装时抛出 [IllegalStateException]。
 */
object OuiCoreNetBridge {
    /**
     * This looks the provider up on every call instead of caching it, so a provider installed or
     * replaced later is picked up.
     */
    private fun net(): OuiCoreNetProvider =
        OuiCoreFacades.net ?: error(
            H7f96fc5e._se_v1("").intern()
        )

    fun friendBroadcast(parameter: Parameter): FriendBroadcastResponse = net().friendBroadcast(parameter)

    fun checkPgyerUpdate(
        appKey: String,
        apiKey: String,
    ): DownloadInfo? = net().checkPgyerUpdate(appKey, apiKey)

    @Throws(InterruptedException::class)
    fun searchFriends(parameter: Parameter): UserList = net().searchFriends(parameter)

    @Throws(InterruptedException::class)
    fun getUsersFullInfo(parameter: Parameter): HashMap<*, *> = net().getUsersFullInfo(parameter)

    fun parseFirstUserInfo(map: HashMap<*, *>?): UserInfo? = net().parseFirstUserInfo(map)

    @Throws(InterruptedException::class)
    fun searchUser(parameter: Parameter): UserList = net().searchUser(parameter)

    @Throws(IOException::class)
    fun downloadFile(url: String): ResponseBody = net().downloadFile(url)
}
