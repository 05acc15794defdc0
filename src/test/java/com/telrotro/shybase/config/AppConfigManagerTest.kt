package com.telrotro.shybase.config

import androidx.test.core.app.ApplicationProvider
import com.telrotro.shybase.model.AppConfig
import com.telrotro.shybase.utils.MMKVUtil
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The remote config as AppConfigManager applies it. Its disk copy is written with the AppConfig serializer,
 * whose int-or-string field serializers are named with hidden strings (""), which kotlinx-serialization refuses:
 * the disk write is skipped there, so nothing is on disk to load at the next start.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class AppConfigManagerTest {

    @Test
    fun appliedConfigDrivesTheSwitchesAndIsKeptInMemory() {
        MMKVUtil.init(ApplicationProvider.getApplicationContext())
        val config = AppConfig(
            voice_switch = 0, video_switch = 1, h5_url_button = " Live ", register_captcha_enabled = 1,
            gf_user_id = "gf1,gf2", gf_group_id = "g9",
        )
        assertSame(config, AppConfigManager.apply(config))
        assertTrue(AppConfigManager.hasAppliedConfig())
        assertFalse(AppConfigManager.isVoiceCallEnabled())
        assertTrue(AppConfigManager.isVideoCallEnabled())
        assertTrue(AppConfigManager.isRegisterCaptchaEnabled())
        assertEquals("Live", AppConfigManager.liveTabTitleOrEmpty())
        assertTrue(Constants.isGfUser("gf2"))
        assertTrue(Constants.isGfGroup("g9"))
        assertFalse(Constants.isGfUser("someone"))
        assertTrue(AppConfigManager.loadDiskIfPresent())
    }
}
