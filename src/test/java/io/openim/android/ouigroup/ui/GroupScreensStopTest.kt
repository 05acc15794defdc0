package io.openim.android.ouigroup.ui

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import io.openim.android.ouicore.activity.SingleInfoModifyActivity
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.vm.GroupSessionRegistry
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.internal.ImCore
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.models.GroupInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The group screens find their binding's inflate method by a hidden name, so each stops there; what they do before
 * that step still runs. Covers the single-field edit, the group page and the group QR card.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class GroupScreensStopTest {

    @Test
    fun screensStopAtTheBindingLookupAfterTheGroupPageLoadedItsGroup() {
        ImCore.get().reset()
        ImCore.get().initSDK(null, null)
        ImCore.get().login(null, "owner", "token")
        var group: GroupInfo? = null
        OpenIMClient.getInstance().groupManager.createGroup(object : OnBase<GroupInfo> {
            override fun onSuccess(data: GroupInfo?) {
                group = data
            }

            override fun onError(code: Int, error: String?) = throw AssertionError(error)
        }, GroupInfo().apply { groupName = "Team" }, emptyList())
        val context = ApplicationProvider.getApplicationContext<BaseApp>()

        val page = Robolectric.buildActivity(
            GroupMaterialActivity::class.java,
            Intent(context, GroupMaterialActivity::class.java).putExtra("", group!!.groupID),
        )
        assertStopsAtBindingLookup { page.setup() }
        assertEquals("Team", GroupSessionRegistry.groupVm?.groupsInfo?.value?.groupName)

        for (screen in listOf(SingleInfoModifyActivity::class.java, GroupQrCodeActivity::class.java)) {
            assertStopsAtBindingLookup { Robolectric.buildActivity(screen).setup() }
        }
    }

    /** ShyBaseActivity asks the binding class for a method named by a hidden string (""): there is none. */
    private fun assertStopsAtBindingLookup(start: () -> Unit) {
        val error = assertThrows(Exception::class.java) { start() }
        assertTrue(generateSequence<Throwable>(error) { it.cause }.any { it is NoSuchMethodException })
    }
}
