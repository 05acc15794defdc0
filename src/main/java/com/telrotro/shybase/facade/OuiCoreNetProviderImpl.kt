/*
 * Implements OuiCoreNetProvider by forwarding each method to the same-named function on
 * OuiCoreNetFacade, adding no logic of its own. Code that holds only the interface therefore gets
 * the facade's blocking results, and the same threading rules apply: most calls hold the caller's
 * thread until the repository answers. Being internal, the object can be named directly only
 * inside this module.
 */
package com.telrotro.shybase.facade

import com.cretin.www.cretinautoupdatelibrary.model.DownloadInfo

import io.openim.android.ouicore.entity.FriendBroadcastResponse
import io.openim.android.ouicore.entity.UserList
import io.openim.android.ouicore.facade.OuiCoreNetProvider
import io.openim.android.ouicore.net.rx_retrofit.Parameter
import io.openim.android.sdk.models.UserInfo

import java.io.IOException

import okhttp3.ResponseBody

internal object OuiCoreNetProviderImpl : OuiCoreNetProvider {

    @Throws(InterruptedException::class)
    override fun searchUser(parameter: Parameter): UserList {
        return OuiCoreNetFacade.searchUserBlocking(parameter)
    }

    @Throws(InterruptedException::class)
    override fun searchFriends(parameter: Parameter): UserList {
        return OuiCoreNetFacade.searchFriendsBlocking(parameter)
    }

    override fun friendBroadcast(parameter: Parameter): FriendBroadcastResponse {
        return OuiCoreNetFacade.friendBroadcastBlocking(parameter)
    }

    @Throws(InterruptedException::class)
    override fun getUsersFullInfo(parameter: Parameter): HashMap<*, *> {
        return OuiCoreNetFacade.getUsersFullInfoBlocking(parameter)
    }

    override fun parseFirstUserInfo(map: HashMap<*, *>?): UserInfo? {
        return OuiCoreNetFacade.parseFirstUserInfo(map)
    }

    @Throws(IOException::class)
    override fun downloadFile(url: String): ResponseBody {
        return OuiCoreNetFacade.downloadFile(url)
    }

    /**
     * Returns null when the update response has no data entry or it cannot be parsed.
     */
    override fun checkPgyerUpdate(appKey: String, apiKey: String): DownloadInfo? {
        return OuiCoreNetFacade.checkPgyerUpdate(appKey, apiKey)
    }
}
