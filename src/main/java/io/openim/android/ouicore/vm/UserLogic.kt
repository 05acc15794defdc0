/*
 * Tracks IM login and connection for the app. Listeners added in init turn connect and sync
 * callbacks into connectStatus, and onCleared removes them. loginCacheUser logs in with the stored
 * certificate, and the two resume hooks either retry a dropped login or flag it as a connection
 * error. connectStatusHint turns the state into a suffix for a title.
 */
package io.openim.android.ouicore.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.data.LoginManager
import io.openim.android.ouicore.entity.LoginCertificate
import io.openim.android.ouicore.im.IMEvent
import io.openim.android.ouicore.im.ImLoginHelper
import io.openim.android.ouicore.im.ImSdkReadiness
import io.openim.android.ouicore.utils.DeviceNetworkProbe
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.listener.OnConnListener
import io.openim.android.sdk.listener.OnConversationListener

/**
 * 应用级的登录与连接状态：用缓存凭证自动登录 IM，并跟踪连接 / 同步状态。
 */
class UserLogic : ViewModel() {

    /**
     * Each constant is a single shared object, so the error stored in value on FAIL stays there
     * until the next failure overwrites it.
     */
    enum class LoginStatus {
        LOGGING, SUCCESS, FAIL;

        /** 失败时的错误信息。 */
        var value: String? = null
    }

    enum class ConnectStatus { DEFAULT, CONNECTING, CONNECT_ERR, SYNCING, SYNC_ERR }

    val loginStatus = MutableLiveData<LoginStatus>()
    val connectStatus = MutableLiveData(ConnectStatus.DEFAULT)

    /**
     * postValue lets the SDK call these from any thread; a successful connection returns to
     * DEFAULT.
     */
    private val connListener = object : OnConnListener {
        override fun onConnecting() = connectStatus.postValue(ConnectStatus.CONNECTING)
        override fun onConnectSuccess() = connectStatus.postValue(ConnectStatus.DEFAULT)
        override fun onConnectFailed(code: Int, error: String?) = connectStatus.postValue(ConnectStatus.CONNECT_ERR)
    }

    private val syncListener = object : OnConversationListener {
        override fun onSyncServerStart(reinstalled: Boolean) = connectStatus.postValue(ConnectStatus.SYNCING)
        override fun onSyncServerFinish(reinstalled: Boolean) = connectStatus.postValue(ConnectStatus.DEFAULT)
        override fun onSyncServerFailed(reinstalled: Boolean) = connectStatus.postValue(ConnectStatus.SYNC_ERR)
    }

    init {
        IMEvent.getInstance().addConnListener(connListener)
        IMEvent.getInstance().addConversationListener(syncListener)
    }

    /** 本地有可用于自动登录的凭证。 */
    fun isCacheUser(): Boolean {
        // False when no certificate resolves or when its user ID or token is blank.
        val cert = LoginCertificate.resolve(BaseApp.inst()) ?: return false
        return !cert.userID.isNullOrBlank() && !cert.imToken.isNullOrBlank()
    }

    /** 用缓存凭证登录 IM；已登录时直接成功。结束后（成败皆然）调用 [onDone]。 */
    fun loginCacheUser(onDone: (() -> Unit)? = null) {
        val cert = LoginCertificate.resolve(BaseApp.inst())
        // onDone runs on every path, including this early return.
        if (cert == null || !isCacheUser()) {
            onDone?.invoke()
            return
        }
        LoginManager.getInstance().loginCertificate = cert
        // When already logged in, this reports SUCCESS without starting a new login.
        if (ImSdkReadiness.isLoggedForNativeApis()) {
            loginStatus.postValue(LoginStatus.SUCCESS)
            onDone?.invoke()
            return
        }
        // LOGGING is posted before the request; onForegroundResume checks for it so as not to
        // start a second login.
        loginStatus.postValue(LoginStatus.LOGGING)
        ImLoginHelper.login(object : OnBase<String> {
            override fun onSuccess(data: String?) {
                loginStatus.postValue(LoginStatus.SUCCESS)
                onDone?.invoke()
            }

            override fun onError(code: Int, error: String?) {
                loginStatus.postValue(LoginStatus.FAIL.apply { value = error })
                onDone?.invoke()
            }
        }, cert.userID!!, cert.imToken!!)
    }

    /** 回到前台时，缓存用户若已掉线则重新登录。 */
    fun onForegroundResume() {
        // All three conditions must hold before a new login starts.
        if (isCacheUser() && !ImSdkReadiness.isLoggedForNativeApis() && loginStatus.value != LoginStatus.LOGGING) {
            loginCacheUser()
        }
    }

    /** 回到前台一段时间后仍未登录 IM，则标记为连接失败。 */
    fun confirmOfflineAfterResume() {
        if (isCacheUser() && !ImSdkReadiness.isLoggedForNativeApis()) {
            connectStatus.postValue(ConnectStatus.CONNECT_ERR)
        }
    }

    /** 标题后缀上当前连接状态，空闲时原样返回。 */
    fun connectStatusHint(title: String): String {
        val app = BaseApp.inst()
        val online = DeviceNetworkProbe.isDeviceOnline(app)
        // connectHintKind picks the hint from the state and the device's network. IDLE returns the
        // title unchanged, and any other kind appends its string, such as the title followed by
        // the syncing text.
        val hint = when (connectHintKind(connectStatus.value ?: ConnectStatus.DEFAULT, online)) {
            ConnectHint.IDLE -> return title
            ConnectHint.SYNCING -> R.string.connect_hint_syncing
            ConnectHint.SYNC_ERR -> R.string.connect_hint_sync_failed
            ConnectHint.RECONNECTING -> R.string.connect_hint_connecting
            ConnectHint.NOT_RECOVERED -> R.string.connect_hint_not_recovered
            ConnectHint.NO_NETWORK -> R.string.connect_hint_no_network
        }
        return title + app.getString(hint)
    }

    override fun onCleared() {
        IMEvent.getInstance().removeConnListener(connListener)
        IMEvent.getInstance().removeConversationListener(syncListener)
    }
}
