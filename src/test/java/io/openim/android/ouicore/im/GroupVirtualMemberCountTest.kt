package io.openim.android.ouicore.im

import android.os.Looper
import com.telrotro.shybase.repository.GroupRepository
import io.openim.android.ouicore.base.BaseApp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * A group's shown member count: the server's virtual count when it has one, else the real count. The request
 * itself stops in the HTTP client (hidden hosts and media type), so the test hands the facade the server's answers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class GroupVirtualMemberCountTest {

    @Test
    fun showsTheVirtualCountOnceLoadedAndTheRealOneWithoutIt() {
        assertThrows(Throwable::class.java) { runBlocking { GroupRepository.getVirtualCount("g1") } }

        val answers = mapOf("g1" to 88, "g2" to 0)
        GroupVirtualMemberCount.clearCache()
        GroupVirtualMemberCount.fetchVirtualCount = { answers.getValue(it) }
        for (gid in answers.keys) {
            val loaded = CountDownLatch(1)
            GroupVirtualMemberCount.prefetch(gid) { loaded.countDown() }
            for (i in 0 until 50) {
                shadowOf(Looper.getMainLooper()).idle()
                if (loaded.await(20, TimeUnit.MILLISECONDS)) break
            }
        }
        assertEquals(88, GroupVirtualMemberCount.display("g1", 3))
        assertEquals(3, GroupVirtualMemberCount.display("g2", 3))
        assertEquals(5, GroupVirtualMemberCount.display("g3", 5))
        GroupVirtualMemberCount.fetchVirtualCount = null
    }
}
