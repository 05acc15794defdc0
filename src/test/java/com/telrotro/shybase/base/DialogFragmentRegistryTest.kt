/*
 * Shows LoadingDialog instances through DialogFragmentRegistry and ShyBaseDialogFragment inside a
 * Robolectric activity. It then checks that the tag lookup returns the shown dialog and that
 * cleanup keeps a live one. It also checks that a second show under the same tag adds no second
 * fragment and that the builder's dim amount reaches the window's layout attributes.
 */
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
        // a dialog shown without arguments is still there after the registry drops destroyed ones
        DialogFragmentRegistry.cleanup()
        assertSame(first, DialogFragmentRegistry.findDialog("loading"))

        // A fresh LoadingDialog shown under the tag already in use is not added, so the fragment
        // manager still holds exactly one.
        DialogFragmentRegistry.showDialogSafely(host.supportFragmentManager, LoadingDialog(), "loading")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, host.supportFragmentManager.fragments.count { it is LoadingDialog })
    }

    @Test
    fun builderSettingsReachTheDialogWindow() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = ShyBaseDialogFragment.Builder().setDimAmount(0.2f).build(LoadingDialog())
        dialog.showSafely(host.supportFragmentManager, "dim")
        shadowOf(Looper.getMainLooper()).idle()
        // The window's dimAmount must equal the builder's 0.2 exactly once the dialog is shown.
        assertEquals(0.2f, dialog.dialog!!.window!!.attributes.dimAmount, 0f)
    }
}
