package io.openim.android.ouicontact

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import io.openim.android.ouicore.im.IM
import io.openim.android.ouicore.utils.AppEndpointHosts
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.enums.LoginStatus
import io.openim.android.sdk.internal.ImCore
import io.openim.android.sdk.listener.OnBase
import java.util.concurrent.TimeUnit
import org.robolectric.Shadows.shadowOf

/** The in-process IM for the contact tests: a fresh server, users switched by logging in, synchronous calls. */
internal object ContactTestIm {
    private var hosts = 0

    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)

    /** Empties the IM and starts the SDK again (a new host makes IM.initSdk really re-initialise it). */
    fun start() {
        ImCore.get().reset()
        val host = "127.0.1.${++hosts}"
        AppEndpointHosts.installFromApp(host, host)
        check(IM.initSdk(ApplicationProvider.getApplicationContext(), false))
    }

    fun loginAs(userID: String) {
        val client = OpenIMClient.getInstance()
        if (client.loginStatus == LoginStatus.LOGGED) call<String> { client.logout(it) }
        call<String> { client.login(it, userID, "token-$userID") }
    }

    /** [other] asks [me] to be friends and [me] accepts; [me] stays logged in. */
    fun befriend(me: String, other: String) {
        loginAs(me)
        loginAs(other)
        call<String> { OpenIMClient.getInstance().friendshipManager.addFriend(it, me, "") }
        loginAs(me)
        call<String> { OpenIMClient.getInstance().friendshipManager.acceptFriendApplication(it, other, "") }
    }

    /** Runs an SDK call (synchronous in the stand-in) and returns its result, failing on its error. */
    fun <T> call(block: (OnBase<T>) -> Unit): T {
        var result: Result<T>? = null
        block(object : OnBase<T> {
            override fun onSuccess(data: T) {
                result = Result.success(data)
            }

            override fun onError(code: Int, error: String?) {
                result = Result.failure(IllegalStateException("$code $error"))
            }
        })
        return result!!.getOrThrow()
    }
}
