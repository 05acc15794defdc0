/*
 * Runs the app's main screen: a bottom navigation bar whose menu items each map to a fragment
 * factory, shown in a ViewPager2 that only the bar can move. Startup in onCreateAfterSuper
 * attaches the view model, waits for the network and IM SDKs, then logs in a cached user. Tab
 * building, badge observers and the call-signal listener are set up at most once through
 * ensureMainContentReady. Any of three paths can trigger it: cached-user preparation, the
 * mainInitReady signal or the login callback. The activity also observes login status, sync
 * progress, tab-navigation events and session expiry to drive dialogs. It forwards call signals
 * from online-only IM messages to a routed CallingService.
 */
package com.telrotro.app.ui

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.navigation.NavigationBarView
import com.telrotro.app.R
import com.telrotro.app.ShyApplication
import com.telrotro.app.databinding.ActivityMainBinding
import com.telrotro.app.exs.testCrash
import com.telrotro.app.ui.chat.ChatFragment
import com.telrotro.app.ui.contact.ContactsFragment
import com.telrotro.app.ui.login.LoginActivity
import com.telrotro.app.ui.mine.MineFragment
import com.telrotro.app.ui.sign.DailySignFragment
import com.telrotro.app.ui.team.TeamFragment
import com.telrotro.app.utils.AppUpgradeChecker
import com.telrotro.app.vm.MainVM
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.event.FlowBean
import com.telrotro.shybase.event.FlowType
import com.telrotro.shybase.model.LatestNotificationItem
import com.telrotro.shybase.repository.HomeRepository
import com.telrotro.shybase.utils.setHtmlOrPlainText
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.base.appViewModelProvider
import io.openim.android.ouicore.data.LoginManager
import io.openim.android.ouicore.entity.LoginCertificate
import io.openim.android.ouicore.event.FlowEvent
import io.openim.android.ouicore.im.IMEvent
import io.openim.android.ouicore.im.IMUtil
import io.openim.android.ouicore.im.PolicyVideoPlayerHost
import io.openim.android.ouicore.logs.CallSessionLog
import io.openim.android.ouicore.net.bage.GsonHel
import io.openim.android.ouicore.services.CallingService
import io.openim.android.ouicore.startup.StartupTrace
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.utils.XLog
import io.openim.android.ouicore.vm.NotificationVM
import io.openim.android.ouicore.vm.UserLogic
import io.openim.android.ouicore.widget.ProgressDialog
import io.openim.android.ouicore.widget.WaitDialog
import io.openim.android.sdk.listener.OnAdvanceMsgListener
import io.openim.android.sdk.models.SignalingInfo
import io.openim.android.sdk.models.SignalingInvitationInfo
import apkmanager.stringen.v1.H7f96fc5e
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Implements the bar's item-selected listener so that a tap on a tab switches the pager page.
 */
class MainActivity : ShyBaseActivity<MainVM, ActivityMainBinding>(),
    NavigationBarView.OnItemSelectedListener {

    /**
     * Set only after both dot observers are attached, so bindDot can be called from listener() and
     * again from every onStart without stacking observers. While no login certificate exists it
     * stays false, so a later onStart retries.
     */
    private var contactTabDotBound = false

    /**
     * Set before the request is launched, so each activity instance asks for the announcement at
     * most once, even if that request fails.
     */
    private var latestAnnouncementRequested = false

    /**
     * Guards ensureMainContentReady. Several startup paths can call it, and the tabs and listeners
     * must be built only once.
     */
    private var mainContentReady = false

    /**
     * Created on the first LOGGING status and reused for later ones, so repeated emissions show
     * one dialog rather than several.
     */
    private var loginWaitDialog: WaitDialog? = null

    /**
     * Kept as null while no sync is visible. It is rebuilt the next time progress becomes visible.
     */
    private var syncProgressDialog: ProgressDialog? = null

    /**
     * Kept so the listener can be unregistered before a new one is added and again in onDestroy.
     */
    private var callingMsgListener: OnAdvanceMsgListener? = null

    /**
     * Uses the trimmed Constants.h5_url_button text as the tab label and falls back to the string
     * resource when it is blank. For example, "  Live  " becomes "Live", while "   " gives the
     * default. The policy tab is renamed only when its feature flag is on, and items missing from
     * the menu are skipped.
     */
    private fun applyLiveTabNavTitle(binding: ActivityMainBinding) {
        val title = Constants.h5_url_button.trim()
        binding.bottomNavigation.menu.findItem(R.id.iLive)?.title =
            title.ifEmpty { getString(R.string.nav_tab_live) }
        if (resources.getBoolean(R.bool.feature_policy_tab_use_h5_url_button)) {
            binding.bottomNavigation.menu.findItem(R.id.iPolicy)?.title =
                title.ifEmpty { getString(R.string.nav_tab_policy) }
        }
    }

    /**
     * Both observers ignore the emitted value and recompute dotVm.hasDot(), so a change to either
     * friends or groups updates the combined contacts dot. An exception thrown before the flag is
     * set leaves it false, so a later call tries again.
     */
    private fun bindDot() {
        if (contactTabDotBound) return
        try {
            if (BaseApp.inst().loginCertificate == null) return
            val dotVm = (application as ShyApplication).appViewModelProvider().get(NotificationVM::class.java)
            dotVm.friendDot.observe(this) {
                setTabCount(R.id.iContacts, 0, dotVm.hasDot())
            }
            dotVm.groupDot.observe(this) {
                setTabCount(R.id.iContacts, 0, dotVm.hasDot())
            }
            contactTabDotBound = true
            setTabCount(R.id.iContacts, 0, dotVm.hasDot())
        } catch (e: Exception) {
        }
    }

    /**
     * The flag is set first, so re-entrant calls return at once. Listeners are attached before the
     * pager is built.
     */
    private fun ensureMainContentReady() {
        if (mainContentReady) return
        mainContentReady = true
        listener()
        initViewPager()
        StartupTrace.phase(H7f96fc5e._se_v1("").intern())
    }

    /**
     * Does nothing when the feature flag is off or the activity is going away. A thrown error or a
     * null result ends the coroutine quietly. Because it runs in lifecycleScope, it is cancelled
     * when the activity is destroyed.
     */
    private fun fetchLatestAnnouncementIfNeeded() {
        if (!resources.getBoolean(R.bool.feature_latest_announcement_dialog)) return
        if (latestAnnouncementRequested || isFinishing || isDestroyed) return
        latestAnnouncementRequested = true
        lifecycleScope.launch {
            val notice = runCatching { HomeRepository.getLatestNotification() }.getOrNull() ?: return@launch
            showLatestAnnouncementDialog(notice)
        }
    }

    /**
     * Maps a menu item to a pager index by its position in the menu. This matches only while every
     * menu item produced a factory in initViewPager. An unknown id falls back to 0, the first tab.
     */
    private fun getMenuPosition(itemId: Int): Int {
        val menu: Menu = binding.bottomNavigation.menu
        for (i in 0 until menu.size()) {
            if (itemId == menu.getItem(i).itemId) return i
        }
        return 0
    }

    /**
     * Resolves the CallingService through an ARouter path. If none is found, it logs and returns,
     * and no listener is registered. Any earlier listener is removed first, so repeated calls
     * leave exactly one registered with IMEvent.
     */
    private fun handleCallingMsg() {
        val callingService = ARouter.getInstance()
            .build(H7f96fc5e._se_v1("").intern()).navigation() as CallingService?
        val tag = H7f96fc5e._se_v1("").intern()
        if (callingService == null) {
            CallSessionLog.e(H7f96fc5e._se_v1("").intern(), null)
            XLog.e(tag, H7f96fc5e._se_v1("").intern())
            return
        }
        CallSessionLog.w(H7f96fc5e._se_v1("").intern())
        XLog.d(tag, H7f96fc5e._se_v1("").intern())
        callingMsgListener?.let { IMEvent.getInstance().removeAdvanceMsgListener(it) }
        callingMsgListener = object : OnAdvanceMsgListener {
                // Unwraps the signal in stages: the raw text is parsed as JSON, a nested object is
                // read from it, and a string field inside that is parsed as JSON again. That inner
                // object must carry a type field. Each missing or unparsable stage logs a note and
                // returns. A null message is logged with length -1.
                override fun onRecvOnlineOnlyMessage(onlyMessage: String?) {
                    val errorTag = H7f96fc5e._se_v1("").intern()
                    val inBackground = BaseApp.inst().isAppBackground.value
                    val sessionLogLabel = H7f96fc5e._se_v1("").intern()
                    CallSessionLog.d(
                        H7f96fc5e._se_v1("").intern() + (onlyMessage?.length ?: -1) + sessionLogLabel + inBackground
                    )
                    val xLogLabel = H7f96fc5e._se_v1("").intern()
                    val logTag = H7f96fc5e._se_v1("").intern()
                    XLog.d(
                        logTag,
                        H7f96fc5e._se_v1("").intern() + (onlyMessage?.length ?: -1) + xLogLabel + inBackground
                    )
                    if (onlyMessage.isNullOrBlank()) return
                    val root = try {
                        JSONObject(onlyMessage)
                    } catch (e: Exception) {
                        XLog.e(errorTag, H7f96fc5e._se_v1("").intern(), e)
                        CallSessionLog.d(H7f96fc5e._se_v1("").intern())
                        return
                    }
                    val nested = root.optJSONObject(H7f96fc5e._se_v1("").intern())
                    if (nested == null) {
                        val note = H7f96fc5e._se_v1("").intern()
                        CallSessionLog.d(note)
                        XLog.d(logTag, note)
                        return
                    }
                    val dataKey = H7f96fc5e._se_v1("").intern()
                    val nestedText = nested.optString(dataKey)
                    if (TextUtils.isEmpty(nestedText)) {
                        val note = H7f96fc5e._se_v1("").intern()
                        CallSessionLog.d(note)
                        XLog.d(logTag, note)
                        return
                    }
                    val signal = try {
                        JSONObject(nestedText)
                    } catch (e: Exception) {
                        XLog.e(errorTag, H7f96fc5e._se_v1("").intern(), e)
                        CallSessionLog.d(H7f96fc5e._se_v1("").intern())
                        return
                    }
                    val typeKey = H7f96fc5e._se_v1("").intern()
                    if (!signal.has(typeKey)) {
                        val note = H7f96fc5e._se_v1("").intern()
                        CallSessionLog.d(note)
                        XLog.d(logTag, note)
                        return
                    }
                    // A type value that is not numeric reads as -1, which falls outside the
                    // dispatched range below.
                    val signalType = signal.optInt(typeKey, -1)
                    val missingValue = H7f96fc5e._se_v1("").intern()
                    // An absent data field is replaced by a fixed marker, so comparing payloadText
                    // with the marker later tells whether any payload was present.
                    val dataVal = signal.opt(dataKey) ?: missingValue
                    val payloadText: String = when (dataVal) {
                        is JSONObject -> dataVal.toString()
                        else -> dataVal.toString()
                    }
                    // Only types 200 to 204 inclusive with a payload are dispatched. For example,
                    // type 202 with data goes to onInviteeRejected. If Gson cannot build the
                    // invitation, the method returns without logging.
                    if (missingValue != payloadText && signalType >= 200 && signalType <= 204) {
                        val invitationInfo = GsonHel.fromJson(
                            payloadText,
                            SignalingInvitationInfo::class.java
                        ) ?: return
                        val signalingInfo = SignalingInfo()
                        signalingInfo.invitation = invitationInfo
                        // Null ids become empty strings here only for the log lines.
                        val roomId = invitationInfo.roomID ?: ""
                        val inviterId = invitationInfo.inviterUserID ?: ""
                        val roomIdLabel = H7f96fc5e._se_v1("").intern()
                        CallSessionLog.w(
                            H7f96fc5e._se_v1("").intern() + signalType + roomIdLabel + roomId +
                                H7f96fc5e._se_v1("").intern() + inviterId + sessionLogLabel + inBackground
                        )
                        XLog.d(
                            logTag,
                            H7f96fc5e._se_v1("").intern() + signalType + roomIdLabel + roomId +
                                H7f96fc5e._se_v1("").intern() + inviterId + xLogLabel + inBackground
                        )
                        when (signalType) {
                            200 -> callingService.onReceiveNewInvitation(signalingInfo)
                            201 -> callingService.onInviteeAccepted(signalingInfo)
                            202 -> callingService.onInviteeRejected(signalingInfo)
                            203 -> callingService.onInvitationCancelled(signalingInfo)
                            204 -> callingService.onHangup(signalingInfo)
                        }
                        val dispatchPrefix = H7f96fc5e._se_v1("").intern()
                        val dispatchSuffix = H7f96fc5e._se_v1("").intern()
                        CallSessionLog.d(dispatchPrefix + signalType + dispatchSuffix)
                        XLog.d(logTag, dispatchPrefix + signalType + dispatchSuffix)
                        return
                    }
                    // Any other type, or a dispatched type without a payload, is only logged,
                    // together with whether the payload was missing.
                    CallSessionLog.d(H7f96fc5e._se_v1("").intern() + signalType)
                    XLog.d(
                        logTag,
                        H7f96fc5e._se_v1("").intern() + signalType + H7f96fc5e._se_v1("").intern() +
                            (missingValue == payloadText) + H7f96fc5e._se_v1("").intern()
                    )
                }
            }.also { IMEvent.getInstance().addAdvanceMsgListener(it) }
    }

    /**
     * Each has…Tab helper reports whether this build's menu contains that item. hasPolicyTab feeds
     * the pager's offscreen limit.
     */
    private fun hasDailySignTab(): Boolean =
        binding?.bottomNavigation?.menu?.findItem(R.id.iDailySign) != null

    private fun hasExchangeMallTab(): Boolean =
        binding?.bottomNavigation?.menu?.findItem(R.id.iExchangeMall) != null

    private fun hasLiveTab(): Boolean = binding.bottomNavigation?.menu?.findItem(R.id.iLive) != null

    /**
     * Reapplies the tab titles from the current Constants.h5_url_button value. It is public so
     * callers outside this activity can refresh them.
     */
    fun syncLiveTabNavTitle() {
        applyLiveTabNavTitle(binding)
    }

    private fun hasPolicyTab(): Boolean =
        binding?.bottomNavigation?.menu?.findItem(R.id.iPolicy) != null

    private fun hasTeamTab(): Boolean = binding.bottomNavigation?.menu?.findItem(R.id.iTeam) != null

    /**
     * Rebuilds the factory list in menu order, so pager position i is the i-th menu item that has
     * a factory. Ids that tabFactoryFor does not know add no page.
     */
    private fun initViewPager() {
        tabFactories.clear()
        binding.bottomNavigation?.let { nav ->
            val menu = nav.menu
            repeat(menu.size()) { index ->
                tabFactoryFor(menu.getItem(index).itemId)?.let { tabFactories.add(it) }
            }
            nav.setOnItemSelectedListener(this)
            applyLiveTabNavTitle(binding)
            nav.invalidate()
        }
        // Long presses on tabs are suppressed, and swiping is disabled, so pages change only
        // through the bar.
        removeLongTouchToast();binding.vp.isUserInputEnabled = false
        // Keeps 2 neighbouring pages alive when a policy tab exists, and 1 otherwise.
        binding.vp.offscreenPageLimit = if (hasPolicyTab()) 2 else 1
        binding.vp.adapter = object : FragmentStateAdapter(this) {
            // Calls the stored factory, so each request from the adapter builds a new fragment
            // instance.
            override fun createFragment(position: Int): Fragment = tabFactories[position]()
            override fun getItemCount(): Int = tabFactories.size
        }
    }

    /**
     * A null unread count shows as 0, which removes the chat badge.
     */
    private fun listener() {
        viewModel.totalUnreadMsgCount.observe(this) {
            setTabCount(R.id.iChat, it ?: 0)
        }
        bindDot()
        handleCallingMsg()
    }

    /**
     * Only registered when the activity was not opened from the login flow; see initObserve.
     * LOGGING is ignored once the main content is ready, so the non-dismissable wait dialog never
     * covers loaded tabs. SUCCESS and FAIL both dismiss it, and FAIL passes the status value on to
     * the view model.
     */
    private fun observeCachedLoginStatus() {
        val userLogic = (application as ShyApplication).appViewModelProvider().get(UserLogic::class.java)
        userLogic.loginStatus.observe(this) { status ->
            when (status) {
                UserLogic.LoginStatus.LOGGING -> {
                    if (mainContentReady) return@observe
                    if (loginWaitDialog == null) {
                        loginWaitDialog = WaitDialog(this).apply {
                            setNotDismiss()
                        }
                    }
                    loginWaitDialog?.show()
                }
                UserLogic.LoginStatus.SUCCESS -> {
                    loginWaitDialog?.dismiss()
                    viewModel.onCachedLoginSuccess()
                }
                UserLogic.LoginStatus.FAIL -> {
                    loginWaitDialog?.dismiss()
                    viewModel.onLoginFailed(status.value)
                }
                else -> {}
            }
        }
    }

    /**
     * A null state is ignored, and a hidden state dismisses and drops the dialog. The base text
     * depends on whether the sync follows a reinstall.
     */
    private fun observeMainSyncUi() {
        viewModel.syncProgress.observe(this) { ui ->
            if (ui == null) return@observe
            if (!ui.visible) {
                syncProgressDialog?.dismiss()
                syncProgressDialog = null
                return@observe
            }
            val baseInfo = getString(
                if (ui.reinstalled) io.openim.android.ouicore.R.string.syncing_reinstalled
                else io.openim.android.ouicore.R.string.syncing
            )
            if (syncProgressDialog == null) {
                syncProgressDialog = ProgressDialog(this).apply {
                    setNotDismiss()
                    setInfo(baseInfo)
                }
            }
            syncProgressDialog?.apply {
                // A negative percent means none is known, so only the base text shows. For
                // example, percent 45 is inserted between two fixed fragments after the base text.
                val text = if (ui.percent >= 0) {
                    baseInfo + H7f96fc5e._se_v1("").intern() + ui.percent + H7f96fc5e._se_v1("").intern()
                } else {
                    baseInfo
                }
                setInfo(text)
            }
            // The dialog is shown only if it is not already on screen, so each progress update
            // just changes the text.
            if (syncProgressDialog?.isShowing != true) {
                syncProgressDialog?.show()
            }
        }
    }

    /**
     * A MainTab event's data is a menu index. Setting selectedItemId triggers
     * onNavigationItemSelected, which then moves the pager.
     */
    private fun observeNavigation() {
        FlowEvent.observe(this, FlowBean::class.java) {
            if (it.event == FlowType.MainTab) {
                binding.bottomNavigation?.apply {
                    selectedItemId = menu.getItem(it.data as Int).itemId
                }
            }
        }
    }

    /**
     * A cached user gets the tabs straight away at view setup, without waiting for the
     * asynchronous SDK login. The stored certificate is resolved before the content is built.
     */
    private fun prepareMainContentForCachedUser() {
        val userLogic = (application as ShyApplication).appViewModelProvider().get(UserLogic::class.java)
        if (!userLogic.isCacheUser()) return

        LoginCertificate.resolve(this)
        ensureMainContentReady()
    }

    /**
     * Child 0 of the bar holds the item views. Giving each item a long-click handler that returns
     * true consumes the long press, so no other long-press behaviour runs. Ids absent from this
     * menu are skipped.
     */
    private fun removeLongTouchToast() {
        val bottomNavigationView = binding.bottomNavigation.getChildAt(0)
        bottomNavigationView.findViewById<View>(R.id.iChat)?.setOnLongClickListener { true }
        bottomNavigationView.findViewById<View>(R.id.iContacts)?.setOnLongClickListener { true }
        bottomNavigationView.findViewById<View>(R.id.iTeam)?.setOnLongClickListener { true }
        bottomNavigationView.findViewById<View>(R.id.iPolicy)?.setOnLongClickListener { true }
        bottomNavigationView.findViewById<View>(R.id.iExchangeMall)?.setOnLongClickListener { true }
        bottomNavigationView.findViewById<View>(R.id.iDailySign)?.setOnLongClickListener { true }
        bottomNavigationView.findViewById<View>(R.id.iLive)?.setOnLongClickListener { true }
        bottomNavigationView.findViewById<View>(R.id.iMine)?.setOnLongClickListener { true }
    }

    /**
     * Draws the layout under a transparent status bar and asks for dark status-bar icons.
     */
    private fun setLightStatus() {
        window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            statusBarColor = ContextCompat.getColor(
                this@MainActivity,
                io.openim.android.ouicore.R.color.color_00000000
            )
        }
    }

    /**
     * showDot takes priority over count and yields a badge with no number. A positive count yields
     * a numbered badge limited to 3 characters. Otherwise the badge is removed; for example, count
     * 0 without a dot clears it.
     */
    private fun setTabCount(menuItemId: Int, count: Int, showDot: Boolean = false) {
        when {
            showDot -> {
                binding.bottomNavigation.getOrCreateBadge(menuItemId).apply {
                    backgroundColor = ContextCompat.getColor(
                        this@MainActivity,
                        io.openim.android.ouicore.R.color.brand_primary
                    )
                    clearNumber()
                }
            }
            count > 0 -> {
                binding.bottomNavigation.getOrCreateBadge(menuItemId).apply {
                    number = count
                    maxCharacterCount = 3
                    backgroundColor = ContextCompat.getColor(
                        this@MainActivity,
                        io.openim.android.ouicore.R.color.brand_primary
                    )
                    badgeTextColor = ContextCompat.getColor(
                        this@MainActivity,
                        io.openim.android.ouicore.R.color.color_FFFFFF
                    )
                }
            }
            else -> {
                binding.bottomNavigation.removeBadge(menuItemId)
            }
        }
    }

    /**
     * Uses content when it is not blank and otherwise the title, then trims the result. If the
     * result is still blank, no dialog is shown.
     */
    private fun showLatestAnnouncementDialog(notice: LatestNotificationItem) {
        if (isFinishing || isDestroyed) return
        val content = (notice.content?.takeIf { it.isNotBlank() } ?: notice.title)
            .orEmpty()
            .trim()
        if (content.isBlank()) return

        val dialog = Dialog(this, io.openim.android.ouicore.R.style.common_dialog)
        dialog.setContentView(R.layout.dialog_latest_announcement)
        dialog.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        val tvContent = dialog.findViewById<TextView>(R.id.tvAnnouncementContent)
        dialog.findViewById<ImageView>(R.id.ivAnnouncementClose)?.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
        // 宽度铺满
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The text is set in a post, so it is applied after the dialog's views have been attached.
        tvContent?.post { tvContent.setHtmlOrPlainText(content) }
    }

    /**
     * Runs only when a LoginManager exists and reports a logged-in user, and a CallingService
     * resolves through ARouter. It is called on every resume and after a cached login succeeds.
     */
    private fun showPendingIncomingCallIfNeeded() {
        val loginManager = LoginManager.getInstance() ?: return
        if (!loginManager.isLogin) return
        val service = ARouter.getInstance()
            .build(H7f96fc5e._se_v1("").intern()).navigation() as? CallingService ?: return
        service.showPendingIncomingCallDialog(this)
    }

    /**
     * Returns a factory rather than a fragment, so the pager can build new instances on demand.
     * The feature flags are read each time a fragment is created. Unknown ids return null and get
     * no page.
     */
    private fun tabFactoryFor(itemId: Int): (() -> Fragment)? =
        when (itemId) {
            R.id.iChat -> { { ChatFragment.newInstance() } }
            R.id.iContacts -> { { ContactsFragment.newInstance() } }
            R.id.iTeam -> { { TeamFragment.newInstance() } }
            R.id.iPolicy -> {
                {
                    if (resources.getBoolean(R.bool.feature_policy_h5)) {
                        ExchangeMallFragment.newInstance(R.string.policy_page_title, false)
                    } else {
                        PolicyFragment.newInstance()
                    }
                }
            }
            R.id.iLive -> { { LiveFragment() } }
            R.id.iExchangeMall -> {
                {
                    if (resources.getBoolean(R.bool.feature_exchange_mall_gxt_native)) {
                        GxtExchangeMallFragment.newInstance()
                    } else {
                        ExchangeMallFragment.newInstance()
                    }
                }
            }
            R.id.iDailySign -> { { DailySignFragment.newInstance(true) } }
            R.id.iMine -> { { MineFragment.newInstance() } }
            else -> null
        }

    /**
     * A session-expired signal logs out and goes to LoginActivity. The cached-login status is
     * watched only when the screen was not opened from the login flow.
     */
    override fun initObserve() {
        observeNavigation()
        viewModel.mainInitReady.observe(this) { ensureMainContentReady() }
        viewModel.sessionExpired.observe(this) {
            IMUtil.logout(this, LoginActivity::class.java)
        }
        if (!viewModel.fromLogin) {
            observeCachedLoginStatus()
        }
        observeMainSyncUi()
    }

    /**
     * If a policy video is fullscreen, back only leaves fullscreen and is consumed.
     */
    override fun onBack() {
        if (PolicyVideoPlayerHost.exitFullscreen(this)) return
        super.onBack()
    }

    /**
     * ARouter is initialized first, because later steps resolve services through it. The upgrade
     * check runs 800 ms later, and only if the activity is still alive.
     */
    override fun onCreateAfterSuper(savedInstanceState: Bundle?) {
        val app = application as ShyApplication
        app.ensureARouterInitialized()
        StartupTrace.phase(H7f96fc5e._se_v1("").intern())
        // The intent flag defaults to false when it is absent.
        viewModel.attachMain(intent.getBooleanExtra(H7f96fc5e._se_v1("").intern(), false))
        binding.mainVM = viewModel
        binding.root.postDelayed({
            if (!isFinishing && !isDestroyed) {
                AppUpgradeChecker.check(this, false)
            }
        }, 800L)
        StartupTrace.phase(H7f96fc5e._se_v1("").intern())
        // Waits for the network and IM SDK setup before attempting the cached-user login. The
        // callback may run off the main thread, so the UI work is posted with runOnUiThread.
        lifecycleScope.launch {
            app.ensureNetAndImSdkInitializedAsync()
            val userLogic = app.appViewModelProvider().get(UserLogic::class.java)
            userLogic.loginCacheUser {
                val loggedIn = H7f96fc5e._se_v1("").intern() + LoginManager.getInstance()?.isLogin
                StartupTrace.phase(H7f96fc5e._se_v1("").intern(), loggedIn)
                runOnUiThread {
                    val manager = LoginManager.getInstance() ?: return@runOnUiThread
                    if (manager.isLogin) {
                        ensureMainContentReady()
                        // 延后拉取公告
                        binding.root.postDelayed({
                            if (!isFinishing && !isDestroyed) {
                                fetchLatestAnnouncementIfNeeded()
                            }
                        }, NON_CRITICAL_HTTP_DELAY_MS)
                        showPendingIncomingCallIfNeeded()
                        StartupTrace.phase(H7f96fc5e._se_v1("").intern())
                    }
                }
            }
        }
        StartupTrace.phase(H7f96fc5e._se_v1("").intern())
        testCrash()
    }

    override fun onInitView(binding: ActivityMainBinding) {
        setLightStatus()
        prepareMainContentForCachedUser()
    }

    /**
     * Jumps without animation. Returning true marks the tapped item as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        binding.vp.setCurrentItem(getMenuPosition(item.itemId), false)
        return true
    }

    /**
     * Cancels any pending offline confirmation, so it cannot run while the activity is paused.
     */
    override fun onPause() {
        binding.root.removeCallbacks(confirmOfflineAfterResume)
        super.onPause()
    }

    /**
     * Removes any pending confirmation before posting a new one, so rapid resumes leave a single
     * check. That check runs OFFLINE_CONFIRM_DELAY_MS (500 ms) after the latest resume.
     */
    override fun onResume() {
        super.onResume()
        (application as ShyApplication).appViewModelProvider().get(UserLogic::class.java).onForegroundResume()
        binding.root.removeCallbacks(confirmOfflineAfterResume)
        binding.root.postDelayed(confirmOfflineAfterResume, OFFLINE_CONFIRM_DELAY_MS)
        showPendingIncomingCallIfNeeded()
    }

    /**
     * A single Runnable instance, so removeCallbacks in onPause and onResume can find and cancel
     * it.
     */
    private val confirmOfflineAfterResume = Runnable {
        if (!isFinishing && !isDestroyed) {
            (application as ShyApplication).appViewModelProvider().get(UserLogic::class.java)
                .confirmOfflineAfterResume()
        }
    }

    /**
     * Retries binding the contacts dot in case no login certificate existed earlier.
     */
    override fun onStart() {
        super.onStart()
        bindDot()
    }

    override fun onDestroy() {
        // Unregisters the call-signal listener from the IMEvent singleton, so it stops receiving
        // messages after this activity ends.
        callingMsgListener?.let { IMEvent.getInstance().removeAdvanceMsgListener(it) }
        super.onDestroy()
    }


    /**
     * Filled by initViewPager in menu order; the pager adapter reads its size and calls its
     * entries by index.
     */
    private val tabFactories = mutableListOf<() -> Fragment>()

    companion object {
        // The delay before fetching the announcement after login, so the request does not compete
        // with startup work.
        private const val NON_CRITICAL_HTTP_DELAY_MS = 800L

        // The wait after onResume before UserLogic is asked to confirm an offline state.
        private const val OFFLINE_CONFIRM_DELAY_MS = 500L
    }
}
