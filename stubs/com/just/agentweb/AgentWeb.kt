// Stand-in for AgentWeb (com.just.agentweb, not served): the builder chain, URL loader, web creator and lifecycle that
// the H5 pages call, handing the page to the platform WebView. No progress indicator is drawn; links with a non-web
// scheme are offered to other apps (OpenOtherPageWays.ASK) or, when no app takes them, dropped (interceptUnkownUrl).
package com.just.agentweb

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.webkit.WebView

class AgentWeb private constructor(val webCreator: WebCreator) {

    val urlLoader: UrlLoader = UrlLoader(webCreator.webView)
    val webLifeCycle: WebLifeCycle = WebLifeCycle(webCreator.webView)

    class WebCreator(val webView: WebView)

    class UrlLoader(private val webView: WebView) {
        fun loadUrl(url: String) = webView.loadUrl(url)
    }

    class WebLifeCycle(private val webView: WebView) {
        fun onResume() = webView.onResume()
        fun onPause() = webView.onPause()
        fun onDestroy() {
            (webView.parent as? ViewGroup)?.removeView(webView)
            webView.destroy()
        }
    }

    class AgentBuilder internal constructor(private val activity: Activity) {
        private var parent: ViewGroup? = null
        private var layoutParams: ViewGroup.LayoutParams? = null
        private var openOtherPageWays: DefaultWebClient.OpenOtherPageWays? = null
        private var interceptUnknownUrl = false
        private var middleware: MiddlewareWebClientBase? = null
        private var agentWeb: AgentWeb? = null

        fun setAgentWebParent(parent: ViewGroup, layoutParams: ViewGroup.LayoutParams) = apply {
            this.parent = parent
            this.layoutParams = layoutParams
        }

        /**
         * This stub draws no progress bar, unlike AgentWeb, whose default indicator shows the
         * page's loading progress.
         */
        fun useDefaultIndicator() = this

        fun setOpenOtherPageWays(ways: DefaultWebClient.OpenOtherPageWays) = apply { openOtherPageWays = ways }

        fun interceptUnkownUrl() = apply { interceptUnknownUrl = true }

        fun useMiddlewareWebClient(client: MiddlewareWebClientBase) = apply { middleware = client }

        fun createAgentWeb() = apply {
            val webView = WebView(activity)
            webView.settings.javaScriptEnabled = true
            webView.settings.domStorageEnabled = true
            val main = DefaultWebClient(activity, openOtherPageWays, interceptUnknownUrl)
            webView.webViewClient = middleware?.also { it.next = main } ?: main
            parent?.addView(webView, layoutParams)
            agentWeb = AgentWeb(WebCreator(webView))
        }

        fun ready() = this

        fun get(): AgentWeb = agentWeb ?: createAgentWeb().agentWeb!!
    }

    companion object {
        @JvmStatic
        fun with(activity: Activity) = AgentBuilder(activity)
    }
}

/** Loads http(s) pages in the WebView and hands other schemes to another app. */
open class DefaultWebClient internal constructor(
    private val activity: Activity,
    private val openOtherPageWays: OpenOtherPageWays?,
    private val interceptUnknownUrl: Boolean,
) : android.webkit.WebViewClient() {

    enum class OpenOtherPageWays { ASK }

    override fun shouldOverrideUrlLoading(view: WebView, request: android.webkit.WebResourceRequest): Boolean =
        shouldOverrideUrlLoading(view, request.url.toString())

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        val scheme = Uri.parse(url).scheme?.lowercase()
        if (scheme == "http" || scheme == "https") return false
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        val handled = openOtherPageWays != null &&
            intent.resolveActivity(activity.packageManager) != null &&
            runCatching { activity.startActivity(Intent.createChooser(intent, null)) }.isSuccess
        return handled || interceptUnknownUrl
    }
}
