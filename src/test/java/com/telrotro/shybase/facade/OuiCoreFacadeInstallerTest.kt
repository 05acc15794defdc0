/*
 * Installs the shybase facades into ouicore, then checks that ouicore's login-user and
 * official-identity lookups answer from whichever user is in UserCache. Install must run before
 * these facades are read, and the cached user must be set before the lookups. The singleton is
 * cleared at the end.
 */
package com.telrotro.shybase.facade

import androidx.test.core.app.ApplicationProvider
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.utils.MMKVUtil
import com.telrotro.shybase.utils.json
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.facade.OuiCoreFacades
import io.openim.android.ouicore.im.GroupVirtualMemberCount
import io.openim.android.ouicore.utils.OfficialIdentity
import io.openim.android.ouicore.utils.shouldHideOrdinaryUserAddFriendPhoneQr
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The facades that ouicore reads, as the program installs them from shybase. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class OuiCoreFacadeInstallerTest {

    @Test
    fun installedFacadesAnswerFromTheUserCache() {
        val app = ApplicationProvider.getApplicationContext<BaseApp>()
        MMKVUtil.init(app)
        // Fills the ouicore facade slots; the three checks below only prove each slot is no longer
        // null.
        OuiCoreFacadeInstaller.install()
        assertNotNull(OuiCoreFacades.net)
        assertNotNull(OuiCoreFacades.imageLoadReporter)
        assertNotNull(GroupVirtualMemberCount.fetchVirtualCount)

        // A user of type 1 with an avatar URL is put into the cache, and the facades read it from
        // there.
        UserCache.instance.user = json.decodeFromString<MineUseInfo>(
            """{"avatar":"https://img.example/a.png","balance":0,"email":"","name":"sys","phone":"","sex":0,
               "short_no":"","status":1,"uid":"sys1","username":"sys","zone":"","alipay":null,"wechat":null,
               "bank":null,"user_level":0,"deposit_balance":0,"equity_balance":0,"type":1}""",
        )
        // The face URL comes from the cached avatar, and type 1 makes isSystemUser true.
        val face = OuiCoreFacades.loginUserFace!!
        assertEquals("https://img.example/a.png", face.currentLoginFaceUrl())
        assertTrue(face.isSystemUser())
        // OfficialIdentity matches by uid: the cached user's uid is a system user, and any other
        // uid is not.
        assertTrue(OfficialIdentity.isSystemUser("sys1"))
        assertFalse(OfficialIdentity.isSystemUser("other"))
        // While this type 1 user is cached, the extension returns false.
        assertFalse(app.shouldHideOrdinaryUserAddFriendPhoneQr())
        // Clearing keeps this user out of later tests that share the UserCache singleton.
        UserCache.instance.clear()
    }
}
