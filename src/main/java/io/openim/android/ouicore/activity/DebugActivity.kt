/*
 * Sets up the SDK on creation, builds a login certificate whose user ID and token come from
 * H7f96fc5e._se_v1, caches it, then logs in through OpenIMClient. The nickname is copied from the
 * user ID. A successful login does nothing further, and an error is only logged.
 */
package io.openim.android.ouicore.activity

import android.os.Bundle

import apkmanager.stringen.v1.H7f96fc5e

import io.openim.android.ouicore.base.FixedFontScaleFragmentActivity
import io.openim.android.ouicore.entity.LoginCertificate
import io.openim.android.ouicore.im.IM
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.OpenIMClient

class DebugActivity : FixedFontScaleFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the certificate is built and before the login call below.
        IM.initSdk(application, true)
        val loginCertificate = LoginCertificate()
        loginCertificate.userID = H7f96fc5e._se_v1("").intern()
        // The nickname is the same string as the user ID.
        loginCertificate.nickname = loginCertificate.userID
        loginCertificate.imToken = H7f96fc5e._se_v1("").intern()
        // The certificate is cached before login is requested, so it is stored even if the login
        // fails.
        loginCertificate.cache(this)
        OpenIMClient.getInstance().login(
            SafeOnBase.bindLifecycle(
                this,
                onSuccess = { _, _ -> },
                onError = { _, _, errMsg ->
                    XLog.e(H7f96fc5e._se_v1("").intern() + errMsg)
                }
            ),
            loginCertificate.userID,
            loginCertificate.imToken
        )
    }
}
