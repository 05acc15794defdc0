/*
 * Checks that the current user set on the UserCache singleton is published to its flow and written
 * to MMKV, and that canSendMsg refuses a second immediate send for an ordinary user but not for
 * one with is_block_msg set to 1. Because the cache and its send rule are process-wide, the test
 * sets the user, checks the send rule, then clears the cache.
 */
package com.telrotro.shybase.cache

import androidx.test.core.app.ApplicationProvider
import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.utils.MMKVUtil
import com.telrotro.shybase.utils.json
import io.openim.android.ouicore.base.BaseApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The current user's cache and the send-rate rule built on it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class UserCacheTest {

    /**
     * Builds a MineUseInfo from JSON, so it goes through the same serializer as stored data; the
     * uid also fills name and username, and only is_block_msg changes between calls.
     */
    private fun user(uid: String, blockMsg: Int) = json.decodeFromString<MineUseInfo>(
        """{"avatar":"","balance":0,"email":"","name":"$uid","phone":"","sex":0,"short_no":"","status":1,
           "uid":"$uid","username":"$uid","zone":"","alipay":null,"wechat":null,"bank":null,"user_level":0,
           "deposit_balance":0,"equity_balance":0,"is_block_msg":$blockMsg}""",
    )

    @Test
    fun userIsKeptAndOrdinaryUsersAreRateLimited() {
        // MMKV is initialised first because the test reads the user back from it.
        MMKVUtil.init(ApplicationProvider.getApplicationContext())
        val cache = UserCache.instance
        cache.user = user("u1", blockMsg = 0)
        assertEquals("u1", cache.userFlow.value?.uid)
        // The stored string decodes back to the same uid, which shows the setter writes the user
        // to disk as JSON.
        assertEquals("u1", json.decodeFromString<MineUseInfo>(MMKVUtil.getString("", "")!!).uid)

        // With is_block_msg 0, the first send is allowed and an immediate second one is refused.
        assertTrue(UserCache.canSendMsg())
        assertFalse(UserCache.canSendMsg())

        // The same uid with is_block_msg 1 is not limited, so two sends in a row both pass.
        cache.user = user("u1", blockMsg = 1)
        assertTrue(UserCache.canSendMsg())
        assertTrue(UserCache.canSendMsg())

        cache.clear()
        assertNull(cache.user)
    }
}
