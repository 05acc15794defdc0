/*
 * Hosts a web page inside the fragment. initView builds the AgentWeb view into llContent, and
 * initData reads the app config and loads its h5_url. The pause, resume and destroy callbacks
 * forward to the web lifecycle. applyH5Url does nothing until the web view exists, and it
 * remembers the last loaded address so the same page is not loaded twice.
 */
package com.telrotro.app.ui

import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.lifecycle.lifecycleScope
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.telrotro.app.ShyApplication
import com.telrotro.app.databinding.FragmentAiBinding
import com.telrotro.app.vm.MineViewModel
import com.telrotro.shybase.base.ShyBaseFragment
import com.telrotro.shybase.model.AppConfig
import io.openim.android.ouicore.utils.applyFixedTextZoom
import kotlinx.coroutines.launch
import android.widget.LinearLayout

/**
 * 通过 [AgentWeb] 嵌入 WebView 加载配置中的 H5 页面。
 */
class AiFragment : ShyBaseFragment<MineViewModel, FragmentAiBinding>() {

    private var agentWeb: AgentWeb? = null
    /**
     * Holds the last URL handed to the loader. It is cleared in onDestroyView so that a recreated
     * view loads the page again.
     */
    private var loadedUrl: String? = null

    /**
     * 当 [AppConfig.h5_url] 变化时重新加载 WebView，避免重复 reload。
     */
    private fun applyH5Url(rawUrl: String) {
        val url = rawUrl.trim()
        // The URL is trimmed before comparing, so " x " and "x" count as the same page. An empty
        // URL loads nothing.
        if (url.isEmpty() || url == loadedUrl) return
        val web = agentWeb ?: return
        // The URL is recorded only after the web view is confirmed, so a call skipped for lack of
        // a view does not block a later load.
        loadedUrl = url
        web.urlLoader.loadUrl(url)
    }

    override fun initData() {
        // This runs in the view's lifecycle scope, so the config lookup is cancelled if the view
        // is destroyed first. A null config leaves the page unloaded.
        viewLifecycleOwner.lifecycleScope.launch {
            val cfg = (requireContext().applicationContext as ShyApplication).resolveAppConfigOrNull()
                ?: return@launch
            applyH5Url(cfg.h5_url)
        }
    }

    override fun FragmentAiBinding.initView() {
        // Other pages open in ASK mode, and unknown URLs are intercepted.
        val aw = AgentWeb.with(requireActivity())
            .setAgentWebParent(
                llContent,
                LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT),
            )
            .useDefaultIndicator()
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
            .interceptUnkownUrl()
            .createAgentWeb()
            .ready()
            .get()

        agentWeb = aw
        aw.webCreator.webView.applyFixedTextZoom()
    }

    override fun onDestroyView() {
        // The web view is destroyed before super.onDestroyView. onPause likewise forwards to the
        // web lifecycle before calling super.
        agentWeb?.webLifeCycle?.onDestroy()
        loadedUrl = null
        super.onDestroyView()
    }

    override fun onPause() {
        agentWeb?.webLifeCycle?.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The order is reversed from onPause: super.onResume runs first, then the web view
        // resumes.
        agentWeb?.webLifeCycle?.onResume()
    }
}
