/*
 * Holds the signed-in user's login certificate and profile in a process-wide singleton, and tears
 * the session down on logout. Read-only properties take the chat token, IM token, nickname, avatar
 * and user id from the certificate, and the phone number from the separately set user info. Each
 * returns an empty string when its source is null. logoutThenReset asks ImLoginHelper to log out.
 * In its callback it runs resetLocalSession, which clears this object's state, then several
 * caches, the app's ViewModels and the onSessionReset hook, before the caller's onDone runs.
 */
package io.openim.android.ouicore.data

import apkmanager.stringen.v1.StringLookup

import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.base.clearAppViewModels
import io.openim.android.ouicore.entity.LoginCertificate
import io.openim.android.ouicore.im.CallRecordHelper
import io.openim.android.ouicore.im.GroupVirtualMemberCount
import io.openim.android.ouicore.im.ImLoginHelper
import io.openim.android.ouicore.im.LogoutTrace
import io.openim.android.ouicore.im.UserOnlineStatusManager
import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.models.UserInfo

class LoginManager private constructor() {

    /**
     * Login state is defined only by this being non-null; clear() sets it back to null.
     */
    var loginCertificate: LoginCertificate? = null

    private var userInfo: UserInfo? = null
    val chatToken: String?
        get() = if (loginCertificate == null) "" else loginCertificate?.chatToken
    val isLogin: Boolean
        get() = loginCertificate != null

    val faceURL: String?
        get() = if (loginCertificate == null) "" else loginCertificate?.faceURL

    val imToken: String?
        get() = if (loginCertificate == null) "" else loginCertificate?.imToken
    val nickname: String?
        get() = if (loginCertificate == null) "" else loginCertificate?.nickname
    /**
     * Comes from userInfo, which only setUserInfo fills, so it can be empty while isLogin is true.
     */
    val phone: String?
        get() = if (userInfo == null) "" else userInfo?.phoneNumber
    val uid: String?
        get() = if (loginCertificate == null) "" else loginCertificate?.userID

    companion object {
        @Volatile
        private var instance: LoginManager? = null

        /**
         * Static hook invoked last in resetLocalSession; volatile so a hook set on one thread is
         * seen by the thread doing the logout.
         */
        @Volatile
        var onSessionReset: (() -> Unit)? = null

        fun getInstance(): LoginManager {
            // Double-checked locking: the volatile read skips the lock once the instance exists,
            // and the second check inside synchronized stops two racing threads from each creating
            // one.
            return instance ?: synchronized(LoginManager::class.java) {
                instance ?: LoginManager().also { instance = it }
            }
        }
    }

    /**
     * IM logout + local session reset.
     * Does NOT navigate — caller handles UI.
     */
    fun logoutIM(){
        logoutThenReset {
            XLog.d(StringLookup._se_v1("").intern())
        }
    }

    /**
     * IM logout, then local session reset (cert clear + caches + ViewModel clear + onSessionReset).
     */
    fun logoutThenReset(onDone: () -> Unit){
        LogoutTrace.phase(StringLookup._se_v1("").intern())
        // Local state is only reset inside this callback, so certificate and caches stay in place
        // until ImLoginHelper reports the logout done; true is passed through to it unchanged.
        ImLoginHelper.logout({
            LogoutTrace.phase(StringLookup._se_v1("").intern())
            resetLocalSession()
            onDone()
        }, true)
    }

    fun resetLocalSession() {
        LogoutTrace.phase(StringLookup._se_v1("").intern())
        // Clearing first means isLogin already reads false while caches, ViewModels and the
        // onSessionReset hook are being cleared.
        clear()
        LogoutTrace.phase(StringLookup._se_v1("").intern())
        GroupVirtualMemberCount.clearCache()
        UserOnlineStatusManager.instance.clear()
        LogoutTrace.phase(StringLookup._se_v1("").intern())
        BaseApp.inst().clearAppViewModels()
        LogoutTrace.phase(StringLookup._se_v1("").intern())
        onSessionReset?.invoke()
        LogoutTrace.phase(StringLookup._se_v1("").intern())
    }

    fun clear() {
        userInfo = null
        LoginCertificate.clear()
        CallRecordHelper.clearReportedKeys()
        // Also nulls the certificate held on BaseApp so both references agree after logout.
        BaseApp.inst().loginCertificate = null
        loginCertificate = null
    }

    fun setUserInfo(userInfo: UserInfo?) {
        this.userInfo = userInfo
    }
}
