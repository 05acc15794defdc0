/*
 * Shows a tab page made of a title bar above an AgentWeb web view that fills llContent. initView
 * builds the title bar and the web instance first; initData then reads the app config in a
 * coroutine, refreshes the title and loads the configured H5 address. loadedUrl is shared between
 * loading and teardown so that the same address is not loaded twice for one view. The resume,
 * pause and destroy callbacks are passed on to the web view.
 */
package com.telrotro.app.ui

import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import apkmanager.stringen.v1.StringLookup
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.telrotro.app.R
import com.telrotro.app.ShyApplication
import com.telrotro.app.databinding.FragmentExchangeMallBinding
import com.telrotro.shybase.base.ShyBaseFragment
import com.telrotro.app.vm.ExchangeMallH5ViewModel
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.utils.applyFixedTextZoom
import kotlinx.coroutines.launch

/** 底部「兑换」等：标题栏 + AgentWeb 加载 H5 页面。 */
class ExchangeMallFragment : ShyBaseFragment<ExchangeMallH5ViewModel, FragmentExchangeMallBinding>() {

    /**
     * Assigned in initView; while it is null, applyH5Url returns without loading anything.
     */
    private var agentWeb: AgentWeb? = null

    /**
     * Holds the trimmed address last given to the loader; onDestroyView sets it back to null.
     */
    private var loadedUrl: String? = null

    companion object {
        private val ARG_TITLE_RES = StringLookup._se_v1("")

        /** 为 false 时不设置兑换商城标题栏背景图。 */
        private val ARG_USE_MALL_TITLE_BG = StringLookup._se_v1("")

        /**
         * With no arguments, the page uses the exchange mall title and shows the mall background
         * image.
         */
        fun newInstance(
            @StringRes titleRes: Int = R.string.nav_tab_exchange_mall,
            useMallTitleBg: Boolean = true,
        ): ExchangeMallFragment {
            return ExchangeMallFragment().apply {
                arguments = bundleOf(
                    ARG_TITLE_RES to titleRes,
                    ARG_USE_MALL_TITLE_BG to useMallTitleBg,
                )
            }
        }
    }

    override fun FragmentExchangeMallBinding.initView() {
        // If arguments are missing, this falls back to true, so the background image is shown.
        val useMallTitleBg = arguments?.getBoolean(ARG_USE_MALL_TITLE_BG, true) ?: true
        if (useMallTitleBg) {
            mainTabTitleBar.titleBarBg.setImageResource(R.drawable.bg_exchange_mall)
        }
        mainTabTitleBar.applyTitleBarBgHeightStatusBarPlusDp()
        // Sets the title right away from the arguments; initData sets it again once the config
        // lookup returns.
        applyPageTitle()

        agentWeb =
            AgentWeb.with(requireActivity())
                .setAgentWebParent(llContent, LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
                .useDefaultIndicator()
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .get()
        // The non-null assertion holds because agentWeb was assigned on the line above.
        agentWeb!!.webCreator.webView.applyFixedTextZoom()
    }

    override fun initData() {
        viewLifecycleOwner.lifecycleScope.launch {
            val config = (requireContext().applicationContext as ShyApplication).resolveAppConfigOrNull()
            // Touches the title and the activity's tab title only while the fragment is attached
            // and still has a view.
            if (isAdded && view != null) {
                applyPageTitle()
                (activity as? MainActivity)?.syncLiveTabNavTitle()
            }
            // A null config or a blank h5_url leaves the web view without a page.
            config?.h5_url?.takeIf { it.isNotBlank() }?.let { applyH5Url(it) }
        }
    }

    private fun applyH5Url(rawUrl: String) {
        val url = rawUrl.trim()
        // For example, " x " trims to "x"; if loadedUrl is already "x", nothing is reloaded.
        if (url.isEmpty() || url == loadedUrl) return
        // loadedUrl is set only after the web instance exists, so a call made before initView can
        // still load the address later.
        val web = agentWeb ?: return
        loadedUrl = url
        web.urlLoader.loadUrl(url)
    }

    private fun applyPageTitle() {
        val binding = bindingOrNull ?: return
        // A missing argument or a value of 0 falls back to the exchange mall title.
        var titleRes = arguments?.getInt(ARG_TITLE_RES, 0)?.takeIf { it != 0 }
            ?: R.string.nav_tab_exchange_mall
        var titleText: CharSequence = getString(titleRes)
        // The policy title is replaced by the trimmed Constants.h5_url_button only when the
        // feature flag is on and that text is not empty.
        if (titleRes == R.string.policy_page_title &&
            resources.getBoolean(R.bool.feature_policy_tab_use_h5_url_button)
        ) {
            Constants.h5_url_button.trim().takeIf { it.isNotEmpty() }?.let {
                titleText = it
            }
        }
        binding.mainTabTitleBar.tvTitleBarTitle.text = titleText
    }

    override fun onResume() {
        super.onResume()
        agentWeb?.webLifeCycle?.onResume()
    }

    override fun onPause() {
        // The web view is paused before the fragment's own pause runs.
        agentWeb?.webLifeCycle?.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        agentWeb?.webLifeCycle?.onDestroy()
        // Cleared so that a recreated view loads the address again instead of skipping it as a
        // duplicate.
        loadedUrl = null
        super.onDestroyView()
    }
}
