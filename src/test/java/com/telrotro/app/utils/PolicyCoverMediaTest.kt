/*
 * Tests PolicyCoverMedia's two calls: whether a cover counts as video, and what happens when its
 * preview is opened. ARouter is set up first because the preview goes through it.
 */
package com.telrotro.app.utils

import androidx.test.core.app.ApplicationProvider
import com.alibaba.android.arouter.exception.HandlerException
import com.alibaba.android.arouter.launcher.ARouter
import io.openim.android.ouicore.base.BaseApp
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A policy cover opens the media preview; the preview's ARouter path is hidden, so opening stops there. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class PolicyCoverMediaTest {

    @Test
    fun coverPreviewTellsVideoFromImageAndStopsAtTheHiddenRoute() {
        val context = ApplicationProvider.getApplicationContext<BaseApp>()
        // ARouter must be initialised before any navigation, or opening the preview fails for a
        // different reason.
        ARouter.init(context)
        val video = "file:///sdcard/policy/cover.mp4"
        assertTrue(PolicyCoverMedia.isVideoCover(video))
        assertFalse(PolicyCoverMedia.isVideoCover("file:///sdcard/policy/cover.jpg"))
        // A blank cover is not a video, like the ".jpg" cover above it.
        assertFalse(PolicyCoverMedia.isVideoCover("  "))

        // A blank cover opens nothing.
        PolicyCoverMedia.openCoverPreview(context, " ")
        // The video cover does reach ARouter navigation, which throws HandlerException.
        assertThrows(HandlerException::class.java) { PolicyCoverMedia.openCoverPreview(context, video) }
    }
}
