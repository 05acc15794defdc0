/*
 * Contract for network calls that this module reaches through OuiCoreFacades.net. Each method
 * hands back its result directly instead of through a callback, so a caller waits until the call
 * finishes.
 */
package io.openim.android.ouicore.facade

import com.cretin.www.cretinautoupdatelibrary.model.DownloadInfo
import io.openim.android.ouicore.entity.FriendBroadcastResponse
import io.openim.android.ouicore.entity.UserList
import io.openim.android.ouicore.net.rx_retrofit.Parameter
import io.openim.android.sdk.models.UserInfo
import okhttp3.ResponseBody

/** ouicore 需要而由上层网络模块实现的接口。 */
interface OuiCoreNetProvider {
    fun searchUser(parameter: Parameter): UserList

    fun searchFriends(parameter: Parameter): UserList

    fun friendBroadcast(parameter: Parameter): FriendBroadcastResponse

    /**
     * Returns an untyped map; parseFirstUserInfo accepts a nullable map of the same type and may
     * return null.
     */
    fun getUsersFullInfo(parameter: Parameter): HashMap<*, *>

    fun parseFirstUserInfo(map: HashMap<*, *>?): UserInfo?

    fun downloadFile(url: String): ResponseBody

    fun checkPgyerUpdate(appKey: String, apiKey: String): DownloadInfo?
}
