/*
 * Exposes the user and update-check repository calls as plain static functions, so callers that
 * cannot suspend get results directly. Most wrappers run their repository call inside runBlocking,
 * which holds the calling thread until the call finishes. parseFirstUserInfo and downloadFile pass
 * straight through without runBlocking. checkPgyerUpdate reads the update-check response body
 * once, closes it, and maps its JSON into a DownloadInfo, or null when the expected data is
 * absent.
 */
package com.telrotro.shybase.facade

import apkmanager.stringen.v1.StringLookup

import com.cretin.www.cretinautoupdatelibrary.model.DownloadInfo
import com.telrotro.shybase.repository.PgyerRepository
import com.telrotro.shybase.repository.UserRepository

import io.openim.android.ouicore.entity.FriendBroadcastResponse
import io.openim.android.ouicore.entity.UserList
import io.openim.android.ouicore.net.bage.GsonHel
import io.openim.android.ouicore.net.rx_retrofit.Parameter
import io.openim.android.ouicore.update.UpdateApp
import io.openim.android.sdk.models.UserInfo

import java.io.IOException

import kotlin.io.use
import kotlin.jvm.JvmStatic

import kotlinx.coroutines.runBlocking

import okhttp3.ResponseBody

object OuiCoreNetFacade {

    @JvmStatic
    @Throws(InterruptedException::class)
    fun searchUserBlocking(parameter: Parameter): UserList {
        return runBlocking { UserRepository.searchUser(parameter) }
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun searchFriendsBlocking(parameter: Parameter): UserList {
        return runBlocking { UserRepository.searchFriends(parameter) }
    }

    @JvmStatic
    fun friendBroadcastBlocking(parameter: Parameter): FriendBroadcastResponse {
        return runBlocking { UserRepository.friendBroadcast(parameter) }
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun getUsersFullInfoBlocking(parameter: Parameter): HashMap<*, *> {
        return runBlocking { UserRepository.getUsersFullInfo(parameter) }
    }

    @JvmStatic
    fun parseFirstUserInfo(map: HashMap<*, *>?): UserInfo? {
        return UserRepository.parseFirstUserInfo(map)
    }

    @JvmStatic
    @Throws(IOException::class)
    fun downloadFile(url: String): okhttp3.ResponseBody {
        return UserRepository.downloadFile(url)
    }

    @JvmStatic
    fun checkPgyerUpdate(appKey: String, apiKey: String): DownloadInfo? {
        return runBlocking {
            // use closes the response body after string() reads it, even if parsing throws.
            PgyerRepository.checkApp(appKey, apiKey).use { body ->
                parsePgyerDownloadInfo(body.string())
            }
        }
    }

    private fun parsePgyerDownloadInfo(body: String): DownloadInfo? {
        // The root is read as an untyped map, and a null parse result ends with null rather than
        // an exception.
        val root = GsonHel.fromJson(body, MutableMap::class.java) ?: return null
        // A missing entry under this key yields null, so callers see "no update info".
        val data = root[StringLookup._se_v1("")] ?: return null
        // The nested value is serialised back to JSON so Gson can rebuild it as a typed
        // UpdateInfo.
        val json = GsonHel.toJson(data)
        val info = GsonHel.fromJson(json, UpdateApp.UpdateInfo::class.java) ?: return null
        return DownloadInfo().apply {
            apkUrl = info.downloadURL
            // A true needForceUpdate becomes flag 2, and anything else becomes 0.
            forceUpdateFlag = if (info.needForceUpdate) 2 else 0
            // A null file size or version number falls back to 0.
            fileSize = info.buildFileSize?.toLong() ?: 0L
            updateLog = info.buildUpdateDescription
            prodVersionCode = info.buildVersionNo?.toInt() ?: 0
            prodVersionName = info.buildVersion
        }
    }
}
