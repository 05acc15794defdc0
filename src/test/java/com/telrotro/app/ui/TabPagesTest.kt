package com.telrotro.app.ui

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.telrotro.app.ShyApplication
import com.telrotro.app.ui.mall.GxtExchangeMallActivity
import com.telrotro.app.vm.ExchangeMallViewModel
import com.telrotro.app.vm.PolicyViewModel
import com.telrotro.shybase.config.AppConfigManager
import com.telrotro.shybase.model.AppConfig
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.utils.ActivityManager
import io.openim.android.ouicore.utils.Constants
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The tab pages: the live H5 page, the H5 mall / policy tab, the AI page, the score mall tab and
 * its host and the news centre. Each page reads the remote config or asks its view model only after its
 * binding is made, and ShyBaseFragment finds the binding's inflate method by a hidden name: the pages stop there.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class TabPagesTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The applied config is what the H5 pages get from ShyApplication once their view is made. */
    private fun configurePages() {
        val config = AppConfig(
            live_url = "https://live.example/room",
            h5_url = "https://mall.example/h5",
            h5_url_button = "Live now",
            im_android_download_url = "dl.example/app.apk",
        )
        AppConfigManager.apply(config)
        assertSame(config, runBlocking { ShyApplication().resolveAppConfigOrNull() })
    }

    /** The page, added to a plain host as the main screen adds its tabs, stops at its binding lookup. */
    private fun assertStopsAtBindingLookup(page: Fragment) {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val error = assertThrows(Exception::class.java) {
            host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        }
        assertTrue(generateSequence<Throwable>(error) { it.cause }.any { it is NoSuchMethodException })
    }

    @Test
    fun livePageGetsItsUrlAndTitleFromTheConfigThenStops() {
        configurePages()
        // the live tab's title
        assertEquals("Live now", Constants.h5_url_button)
        assertTrue(BaseApp.inst().resources.getBoolean(
            io.openim.android.ouicore.R.bool.live_h5_open_android_download_in_system_browser,
        ))
        assertStopsAtBindingLookup(LiveFragment())
    }

    @Test
    fun h5MallAndPolicyTabGetTheConfiguredPageThenStop() {
        configurePages()
        assertStopsAtBindingLookup(ExchangeMallFragment.newInstance())
    }

    @Test
    fun aiPageGetsTheConfiguredPageThenStops() {
        configurePages()
        assertStopsAtBindingLookup(AiFragment())
    }

    @Test
    fun scoreMallTabAndItsHostStopAtTheirBinding() {
        assertStopsAtBindingLookup(GxtExchangeMallFragment.newInstance())
        val screen = Robolectric.buildActivity(GxtExchangeMallActivity::class.java)
        val error = assertThrows(Exception::class.java) { screen.setup() }
        assertTrue(generateSequence<Throwable>(error) { it.cause }.any { it is NoSuchMethodException })
        // the screen registered itself in the activity stack before it stopped; later tests must not find it
        ActivityManager.remove(screen.get())
    }

    @Test
    fun newsCentreHomeStopsAtTheCategoryRequest() {
        assertStopsAtBindingLookup(PolicyFragment.newInstance())
        // the news-centre design (feature_policy_hz_design) starts with its home: categories, headline, page 1
        val vm = PolicyViewModel()
        vm.loadHzHome()
        idle()
        assertEquals(3, vm.uiState.value.pageStatus)
        assertTrue(vm.uiState.value.categories.isEmpty())
        assertNull(vm.uiState.value.articles)
        assertFalse(vm.errorMsg.value.isNullOrEmpty())
    }

    @Test
    fun pagesLoadNothingTwiceOrPastTheLastPage() {
        // the category tab already selected (0, all) loads nothing
        val policy = PolicyViewModel()
        policy.selectCategory(0)
        idle()
        assertNull(policy.errorMsg.value)
        assertEquals(0, policy.uiState.value.articlesPage)

        // the mall asks for no next page once a load found no more
        val mall = ExchangeMallViewModel()
        mall.loadProducts(1)
        idle()
        mall.errorMsg.value = null
        mall.loadNextProducts()
        idle()
        assertNull(mall.errorMsg.value)
        assertFalse(mall.uiState.value.productHasMore)

        // a later page that fails once is asked for again on the next scroll
        mall.loadProducts(2)
        idle()
        mall.errorMsg.value = null
        mall.loadNextProducts()
        idle()
        assertFalse(mall.errorMsg.value.isNullOrEmpty())
    }
}
