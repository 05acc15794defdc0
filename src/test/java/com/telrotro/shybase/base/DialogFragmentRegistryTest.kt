package com.telrotro.shybase.base

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.dialog.LoadingDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Dialogs shown through the registry under a tag of the caller's are found, and not shown twice, by that tag. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class DialogFragmentRegistryTest {

    @Test
    fun dialogShownUnderACustomTagIsFoundAndNotShownTwice() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val first = LoadingDialog()
        DialogFragmentRegistry.showDialogSafely(host.supportFragmentManager, first, "loading")
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(first, DialogFragmentRegistry.findDialog("loading"))

        DialogFragmentRegistry.showDialogSafely(host.supportFragmentManager, LoadingDialog(), "loading")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, host.supportFragmentManager.fragments.count { it is LoadingDialog })
    }
}
