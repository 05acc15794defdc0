package io.openim.android.ouicontact

import io.openim.android.ouicontact.ContactTestIm.idle
import io.openim.android.ouicontact.vm.LabelVM
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.entity.UserLabel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Friend labels: the API client is never built (ImHttp.init stops at a hidden media type), so each request
 * stops there: nothing is listed or created, and each failure is told.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class LabelVMTest {

    @Test
    fun labelRequestsStopAtTheirBodyAndSaySo() {
        val vm = LabelVM()
        val toasts = ArrayList<String>()
        vm.toastMessage.observeForever { toasts.add(it) }
        var created = false
        vm.getUserTags()
        idle()
        vm.createTag("family", listOf("bob", null)) { created = true }
        idle()
        vm.removeTag(UserLabel().apply { tagID = "t1" }, true)
        idle()
        assertFalse(created)
        assertTrue(vm.userLabels.value!!.isEmpty())
        assertEquals(3, toasts.size)
    }
}
