/*
 * Drives the main screen's logic without running MainActivity itself. Before each test, setUp
 * starts the in-process IM from ContactTestIm, registers three users and builds a plain
 * AppCompatActivity host. The tests then call MainActivity's private tab factory, MainVM,
 * UserLogic, the start-up requests and the debug title menu directly, idling the main looper
 * between steps. Static state such as ActivityManager's stack and ImDebugFlags outlives a test, so
 * the tests that touch it undo it before they end.
 */
package com.telrotro.app.ui

import android.os.Looper
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.exception.HandlerException
import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.app.R
import com.telrotro.app.debug.ImDebugHostUi
import com.telrotro.app.exs.testCrash
import com.telrotro.app.ui.chat.ChatFragment
import com.telrotro.app.ui.contact.ContactsFragment
import com.telrotro.app.ui.login.LoginActivity
import com.telrotro.app.ui.mine.MineFragment
import com.telrotro.app.utils.AppUpgradeChecker
import com.telrotro.app.vm.MainVM
import com.telrotro.app.vm.SyncProgressUi
import com.telrotro.shybase.repository.HomeRepository
import io.openim.android.ouicontact.ContactTestIm
import io.openim.android.ouicontact.ContactTestIm.call
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.debug.ImDebugFlags
import io.openim.android.ouicore.im.IMUtil
import io.openim.android.ouicore.utils.ActivityManager
import io.openim.android.ouicore.vm.NotificationVM
import io.openim.android.ouicore.vm.UserLogic
import io.openim.android.ouicore.startup.SyncTrace
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.enums.LoginStatus
import io.openim.android.sdk.internal.ImCore
import io.openim.android.sdk.models.Message
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

/**
 * The main screen. MainActivity casts its application to ShyApplication, whose start
 * stops at a hidden media type, and finds its binding by a hidden method name: the jobs run through what it calls.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class MainScreenTest {
    /**
     * The host is a context, menu inflater, fragment container and source of started-activity
     * intents; setUp rebuilds it for every test.
     */
    private lateinit var host: AppCompatActivity

    /**
     * Runs only main-looper tasks that are already due; it does not advance the clock, so delayed
     * posts stay queued (see idleFor below).
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun setUp() {
        ContactTestIm.start()
        // Each user is registered with its id as both of the first two arguments.
        listOf("me", "bob", "carol").forEach { ImCore.get().registerUser(it, it, null) }
        host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    /**
     * Inflates the bottom navigation menu into a throwaway PopupMenu's menu, which needs no
     * toolbar. For each item it calls the private tabFactoryFor by reflection, then runs the
     * returned factory, giving the tab fragment classes in menu order.
     */
    private fun tabsOfTheMenu(main: MainActivity): List<Class<*>> {
        val menu = PopupMenu(host, TextView(host)).menu
        host.menuInflater.inflate(R.menu.main_bottom_navigation, menu)
        val factory = MainActivity::class.java.getDeclaredMethod("tabFactoryFor", Int::class.java).apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        return (0 until menu.size()).map { (factory.invoke(main, menu.getItem(it).itemId) as () -> Fragment)()::class.java }
    }

    @Test
    fun menuBuildsTheTabsAndTheBadgesFollowTheIm() {
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        assertEquals(
            listOf(ChatFragment::class.java, ContactsFragment::class.java, PolicyFragment::class.java,
                GxtExchangeMallFragment::class.java, MineFragment::class.java),
            tabsOfTheMenu(controller.get()),
        )
        val factory = MainActivity::class.java.getDeclaredMethod("tabFactoryFor", Int::class.java).apply { isAccessible = true }
        // An id with no menu entry, such as View.NO_ID, yields null instead of a factory.
        assertNull(factory.invoke(controller.get(), android.view.View.NO_ID))
        // Creating the activity fails under BaseApp. By then it has put itself on
        // ActivityManager's stack and never reaches onDestroy, so the next line removes it before
        // later tests look there.
        assertThrows(ClassCastException::class.java) { controller.create() }
        ActivityManager.remove(controller.get())

        // Logged in as bob, the test sends a friend request to "me", then logs back in as me.
        ContactTestIm.loginAs("me")
        ContactTestIm.loginAs("bob")
        call<String> { OpenIMClient.getInstance().friendshipManager.addFriend(it, "me", "") }
        ContactTestIm.loginAs("me")
        val vm = MainVM()
        // With true, mainInitReady is set at once. The next test's attachMain(false) leaves it
        // null until onCachedLoginSuccess.
        vm.attachMain(true)
        assertTrue(vm.fromLogin)
        assertEquals(Unit, vm.mainInitReady.value)
        idle()
        assertEquals(0, vm.totalUnreadMsgCount.value)
        val im = OpenIMClient.getInstance()
        // Carol, who is not a friend, sends one text; after idling the unread total goes from 0 to
        // 1.
        call<Message> { ImCore.get().sendFromOtherUser(it, "carol", im.messageManager.createTextMessage("hi"), "me", null) }
        idle()
        assertEquals(1, vm.totalUnreadMsgCount.value)
        val dots = NotificationVM()
        idle()
        assertTrue(dots.hasDot())
    }

    @Test
    fun syncFeedbackAndAFailedCachedLoginEndTheSession() {
        val vm = MainVM()
        vm.attachMain(false)
        assertFalse(vm.fromLogin)
        assertNull(vm.mainInitReady.value)
        ContactTestIm.loginAs("me")
        idle()
        // After login the sync progress is hidden, while the sync session stays active.
        assertEquals(SyncProgressUi(false), vm.syncProgress.value)
        assertFalse(SyncTrace.isSdkSyncInProgress())
        assertTrue(SyncTrace.isSyncSessionActive())
        vm.onCachedLoginSuccess()
        assertEquals(Unit, vm.mainInitReady.value)

        // One failed login posts both the error text and sessionExpired.
        vm.onLoginFailed("token invalid")
        assertEquals("token invalid", vm.errorMsg.value)
        assertEquals(Unit, vm.sessionExpired.value)
        IMUtil.logout(host, LoginActivity::class.java)
        // Advancing the clock three seconds lets delayed logout steps run; afterwards the IM is no
        // longer logged in and LoginActivity was started from the host.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertFalse(OpenIMClient.getInstance().loginStatus == LoginStatus.LOGGED)
        assertEquals(LoginActivity::class.java.name, shadowOf(host.application).nextStartedActivity.component?.className)
    }

    @Test
    fun startRequestsStopAtTheHttpClientAndStaySilent() {
        // The announcement feature is on, yet its request fails in the HTTP client, and the
        // upgrade check (false) shows no toast.
        assertTrue(host.resources.getBoolean(R.bool.feature_latest_announcement_dialog))
        assertTrue(runCatching { runBlocking { HomeRepository.getLatestNotification() } }.isFailure)
        AppUpgradeChecker.check(host, false)
        idle()
        assertNull(ShadowToast.getLatestToast())
        host.testCrash()
        assertFalse(host.isFinishing)
    }

    @Test
    fun chatTabStopsAtItsBindingLookupAndItsTitleShowsNoConnectionHint() {
        // The fragment manager may wrap the error, so the cause chain is searched for the
        // NoSuchMethodException.
        val stop = runCatching {
            host.supportFragmentManager.beginTransaction().add(android.R.id.content, ChatFragment.newInstance()).commitNow()
        }.exceptionOrNull()
        assertTrue(generateSequence(stop) { it.cause }.any { it is NoSuchMethodException })

        val userLogic = UserLogic()
        val title = host.getString(R.string.main_tab_title_chat)
        // On a connect error the hint leaves the tab title unchanged.
        userLogic.connectStatus.value = UserLogic.ConnectStatus.CONNECT_ERR
        assertEquals(title, userLogic.connectStatusHint(title))
        // The + menu's entries (scan, add friend, join or create a group) all open ARouter's hidden paths
        ARouter.init(host.application)
        assertThrows(HandlerException::class.java) { ARouter.getInstance().build("") }
    }

    @Test
    fun titleLongPressMenuTogglesTheDebugFlags() {
        val title = TextView(host)
        // A long press opens a PopupMenu with eight entries. Item 0 toggles the simulated
        // conversation-list failure and item 2 toggles Glide logging.
        ImDebugHostUi.bindSimulateConversationListFetchFailTitleLongPress(title)
        assertTrue(title.performLongClick())
        val popup = ShadowPopupMenu.getLatestPopupMenu()!!
        assertEquals(8, popup.menu.size())
        val click = shadowOf(popup).onMenuItemClickListener
        val simulate = popup.menu.getItem(0)
        assertFalse(simulate.isChecked)
        click.onMenuItemClick(simulate)
        assertTrue(ImDebugFlags.simulateConversationListFetchFailure)
        click.onMenuItemClick(popup.menu.getItem(2))
        assertTrue(ImDebugFlags.glideLogEnabled)
        // Reloading from the persisted prefs still gives true for both flags, so a click stores
        // the change as well as setting it.
        ImDebugFlags.loadFromPersistedPrefs(host)
        assertTrue(ImDebugFlags.simulateConversationListFetchFailure && ImDebugFlags.glideLogEnabled)
        // Clicking both items again turns the flags off, so later tests start with them off.
        click.onMenuItemClick(simulate)
        click.onMenuItemClick(popup.menu.getItem(2))
        assertFalse(ImDebugFlags.simulateConversationListFetchFailure || ImDebugFlags.glideLogEnabled)
    }
}
