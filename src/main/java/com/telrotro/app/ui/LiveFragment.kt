/*
 * Shows a configurable web page inside a tab fragment through an AgentWeb-hosted WebView, and sets
 * the tab title from app configuration. initView builds the web container and sets a provisional
 * title. initData then resolves the app configuration in a coroutine bound to the view lifecycle,
 * and applyAppConfig updates the title, records a download URL and loads the page URL once per
 * distinct value. The inner web client logs load and SSL errors and cancels SSL errors. When a
 * boolean resource flag is on, it sends qualifying link clicks to an external activity instead of
 * loading them. Pause, resume and destroy are forwarded to the web container.
 */
package com.telrotro.app.ui

import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.LinearLayout

import androidx.lifecycle.lifecycleScope

import apkmanager.stringen.v1.H7f96fc5e

import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.MiddlewareWebClientBase
import com.telrotro.app.R
import com.telrotro.app.ShyApplication
import com.telrotro.app.databinding.FragmentLiveBinding
import com.telrotro.app.vm.MineViewModel
import com.telrotro.shybase.base.ShyBaseFragment
import com.telrotro.shybase.model.AppConfig

import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.utils.applyFixedTextZoom
import io.openim.android.ouicore.utils.XLog

import kotlinx.coroutines.launch

class LiveFragment : ShyBaseFragment<MineViewModel, FragmentLiveBinding>() {
    /**
     * Created in initView. While it is still null, applyAppConfig returns before loading anything.
     */
    private var agentWeb: AgentWeb? = null

    /**
     * Holds a value only while the resource flag is on. Clicked links are compared against it in
     * shouldHandOffAndroidDownloadToBrowser.
     */
    private var imAndroidDownloadUrl: String? = null
    /**
     * The last URL handed to the loader, so that a repeated config with the same live_url does not
     * reload the page. It is cleared in onDestroyView so a recreated view loads again.
     */
    private var loadedLiveUrl: String? = null

    /**
     * Read from a boolean resource on first access and then fixed for this fragment instance.
     * First access needs the fragment to be attached, because it reads resources.
     */
    private val openAndroidDownloadInSystemBrowser: Boolean by lazy {
        resources.getBoolean(
            io.openim.android.ouicore.R.bool.live_h5_open_android_download_in_system_browser,
        )
    }

    private fun applyAppConfig(config: AppConfig) {
        // Returns silently once the view binding is gone, for example when the view was destroyed
        // while the config was being resolved.
        val b = bindingOrNull ?: return
        b.mainTabTitleBar.tvTitleBarTitle.text = liveTabDisplayText(config.h5_url_button)
        (activity as? MainActivity)?.syncLiveTabNavTitle()
        if (openAndroidDownloadInSystemBrowser) {
            imAndroidDownloadUrl = parseImAndroidDownloadUrl(config)
        } else {
            imAndroidDownloadUrl = null
        }
        val url = config.live_url.trim()
        // A blank live_url keeps whatever page is already shown.
        if (url.isEmpty()) return
        if (url != loadedLiveUrl) {
            // loadedLiveUrl is set only after the web container exists, so a later call with the
            // same URL can still load it.
            val ag = agentWeb ?: return
            loadedLiveUrl = url
            ag.urlLoader.loadUrl(url)
        }
    }

    /** 标题文案：[h5Fallback]（为空时取全局配置）去空白后非空则优先展示，否则使用默认文案。 */
    private fun liveTabDisplayText(h5Fallback: String? = null): String {
        // Only a null argument falls back to the global value. An argument that is empty or all
        // whitespace trims to empty and goes straight to the default string resource.
        val s = (h5Fallback ?: Constants.h5_url_button).trim()
        if (s.isNotEmpty()) return s
        return getString(R.string.nav_tab_live)
    }

    /** 用系统浏览器打开 URL，失败时忽略。 */
    private fun openInSystemBrowser(url: String) {
        // Failures are swallowed, such as no activity able to take the intent, or requireContext
        // throwing because the fragment is detached.
        runCatching {
            val intent = Intent(H7f96fc5e._se_v1("").intern(), Uri.parse(url)).apply {
                addCategory(H7f96fc5e._se_v1("").intern())
            }
            requireContext().startActivity(intent)
        }
    }

    private fun parseImAndroidDownloadUrl(config: AppConfig): String? {
        val raw = config.im_android_download_url.trim()
        if (raw.isEmpty()) return null
        // A value that already starts with the fixed prefix (compared case-insensitively) is
        // returned unchanged. Any other value gets that prefix prepended.
        if (raw.startsWith(H7f96fc5e._se_v1("").intern(), ignoreCase = true)) return raw
        return H7f96fc5e._se_v1("").intern() + raw
    }

    /**
     * 判断点击的链接是否应交给系统浏览器打开（也会与 [imAndroidDownloadUrl] 比较）。
     */
    private fun shouldHandOffAndroidDownloadToBrowser(clickedUrl: String): Boolean {
        val t = clickedUrl.trim()
        if (t.isEmpty()) return false
        // A URL that starts with neither of the first two prefixes is handed off only if it starts
        // with a third prefix.
        if (!t.startsWith(H7f96fc5e._se_v1("").intern(), ignoreCase = true) &&
            !t.startsWith(H7f96fc5e._se_v1("").intern(), ignoreCase = true)
        ) {
            if (t.startsWith(H7f96fc5e._se_v1("").intern(), ignoreCase = true)) return true
            return false
        }
        // For URLs with one of the first two prefixes, the link is handed off if it ends with a
        // fixed suffix, contains a fixed marker, or matches the configured download URL after
        // normalization.
        if (t.endsWith(H7f96fc5e._se_v1("").intern(), ignoreCase = true)) return true
        if (t.contains(H7f96fc5e._se_v1("").intern(), ignoreCase = true)) return true
        imAndroidDownloadUrl?.let { dl ->
            if (urlCompareEquals(t, dl)) return true
        }
        return false
    }

    private fun urlCompareEquals(a: String, b: String): Boolean {
        return urlNormalizeKey(a) == urlNormalizeKey(b)
    }

    /**
     * The normalized form is trimmed, has one trailing fixed suffix removed and is lowercased. Two
     * URLs that differ only in case, surrounding whitespace or that suffix therefore compare
     * equal.
     */
    private fun urlNormalizeKey(u: String): String =
        u.trim().removeSuffix(H7f96fc5e._se_v1("").intern()).lowercase()

    override fun initData() {
        // The coroutine is cancelled when the view is destroyed. The isAdded/view check covers the
        // time after the config lookup resumes.
        viewLifecycleOwner.lifecycleScope.launch {
            val app = requireContext().applicationContext as ShyApplication
            // Without a config nothing is applied, and the title keeps the provisional text set in
            // initView.
            val config = app.resolveAppConfigOrNull() ?: return@launch
            if (!isAdded || view == null) return@launch
            applyAppConfig(config)
        }
    }

    override fun FragmentLiveBinding.initView() {
        mainTabTitleBar.applyTitleBarBgHeightStatusBarPlusDp()
        mainTabTitleBar.tvTitleBarTitle.text = liveTabDisplayText()
        // The middleware client is placed in AgentWeb's web-client chain. Each override below
        // calls super to pass the callback on down the chain.
        agentWeb =
            AgentWeb.with(requireActivity())
                .setAgentWebParent(llContent, LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
                .useDefaultIndicator()
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownUrl()
                .useMiddlewareWebClient(LiveWebClient())
                .createAgentWeb()
                .ready()
                .get()
        // The non-null assertion relies on the assignment just above.
        agentWeb!!.webCreator.webView.applyFixedTextZoom()
    }

    private inner class LiveWebClient : MiddlewareWebClientBase() {
        /**
         * The older error callback logs the failing URL, error code, description and the page's
         * current URL before delegating. Null values are appended as the text "null".
         */
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            val webViewUrl = view?.url
            XLog.e(
                H7f96fc5e._se_v1("").intern(),
                buildString {
                    append(H7f96fc5e._se_v1("").intern())
                    append(failingUrl)
                    append(H7f96fc5e._se_v1("").intern())
                    append(errorCode)
                    append(H7f96fc5e._se_v1("").intern())
                    append(description)
                    append(H7f96fc5e._se_v1("").intern())
                    append(webViewUrl)
                },
            )
            super.onReceivedError(view, errorCode, description, failingUrl)
        }

        /**
         * The request-based error callback also logs whether the failure was for the main frame
         * and the request method.
         */
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            val ru = request?.url
            val mainFrame = request?.isForMainFrame
            val method = request?.method
            val c = error?.errorCode
            val d = error?.description
            val webViewUrl = view?.url
            XLog.e(
                H7f96fc5e._se_v1("").intern(),
                buildString {
                    append(H7f96fc5e._se_v1("").intern())
                    append(ru)
                    append(H7f96fc5e._se_v1("").intern())
                    append(mainFrame)
                    append(H7f96fc5e._se_v1("").intern())
                    append(method)
                    append(H7f96fc5e._se_v1("").intern())
                    append(c)
                    append(H7f96fc5e._se_v1("").intern())
                    append(d)
                    append(H7f96fc5e._se_v1("").intern())
                    append(webViewUrl)
                },
            )
            super.onReceivedError(view, request, error)
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            val sslUrl = error?.url ?: view?.url
            // Each known primaryError constant maps to a fixed label. An unrecognized code is
            // logged as its number.
            val errName =
                when (error?.primaryError) {
                    SslError.SSL_DATE_INVALID -> H7f96fc5e._se_v1("").intern()
                    SslError.SSL_EXPIRED -> H7f96fc5e._se_v1("").intern()
                    SslError.SSL_IDMISMATCH -> H7f96fc5e._se_v1("").intern()
                    SslError.SSL_INVALID -> H7f96fc5e._se_v1("").intern()
                    SslError.SSL_NOTYETVALID -> H7f96fc5e._se_v1("").intern()
                    SslError.SSL_UNTRUSTED -> H7f96fc5e._se_v1("").intern()
                    null -> H7f96fc5e._se_v1("").intern()
                    else -> error.primaryError.toString()
                }
            val certInfo = error?.certificate
            val h5Url = view?.url
            XLog.e(
                H7f96fc5e._se_v1("").intern(),
                buildString {
                    append(H7f96fc5e._se_v1("").intern())
                    append(sslUrl)
                    append(H7f96fc5e._se_v1("").intern())
                    append(errName)
                    append(H7f96fc5e._se_v1("").intern())
                    append(certInfo)
                    append(H7f96fc5e._se_v1("").intern())
                    append(h5Url)
                },
            )
            // The handler is always cancelled, never allowed to proceed, so content with a
            // certificate error is not loaded.
            handler?.cancel()
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            // With the flag off, every navigation goes to the default chain untouched.
            if (openAndroidDownloadInSystemBrowser) {
                val u = request.url.toString()
                if (shouldHandOffAndroidDownloadToBrowser(u)) {
                    openInSystemBrowser(u)
                    // Returning true marks the navigation as handled, so the WebView does not load
                    // it, even if the external open failed silently.
                    return true
                }
            }
            return super.shouldOverrideUrlLoading(view, request)
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // 旧版回调只读取开关，不做跳转拦截
            openAndroidDownloadInSystemBrowser
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    override fun onDestroyView() {
        // The web container is destroyed before the fragment's own teardown. Resetting
        // loadedLiveUrl makes the next view load the page afresh.
        agentWeb?.webLifeCycle?.onDestroy()
        loadedLiveUrl = null
        super.onDestroyView()
    }

    override fun onPause() {
        // The WebView is paused before the fragment itself pauses.
        agentWeb?.webLifeCycle?.onPause()
        super.onPause()
    }

    override fun onResume() {
        // The order is the reverse of onPause: the fragment resumes first, then the WebView.
        super.onResume()
        agentWeb?.webLifeCycle?.onResume()
    }

    companion object {
        private const val TAG = ""
    }
}
