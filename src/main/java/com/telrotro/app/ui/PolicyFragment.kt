/*
 * Shows the policy tab in one of two layouts chosen by a resource flag: a Hz design with a
 * featured article, category tabs and a paged article list, or a legacy single-policy view.
 * initView settles the choice by whether the Hz list views exist. initData starts the matching
 * ViewModel load, and initObserve routes every PolicyUiState emission to the Hz binders or the
 * legacy binder. Paging is tracked jointly by the refresh layout's index and
 * lastAppliedArticlesPage/lastAppliedCategoryId, which are reset together on refresh and on
 * category change so that evaluatePageApply judges each emitted page against the right baseline.
 * The featured video runs through the shared PolicyVideoPlayerHost, which is attached, paused and
 * resumed with the fragment lifecycle and handed off when an article is opened.
 */
package com.telrotro.app.ui

import android.content.Intent
import android.graphics.Color
import android.text.Html
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import apkmanager.stringen.v1.H7f96fc5e

import com.drake.brv.PageRefreshLayout
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.simple.SimpleBoundaryDecider
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener
import com.telrotro.app.R
import com.telrotro.app.databinding.FragmentPolicyBinding
import com.telrotro.app.databinding.ItemPolicyArticleBinding
import com.telrotro.app.utils.PolicyCoverMedia
import com.telrotro.app.vm.PolicyUiState
import com.telrotro.app.vm.PolicyViewModel
import com.telrotro.shybase.base.ShyBaseFragment
import com.telrotro.shybase.model.ArticleCategory
import com.telrotro.shybase.model.ArticleItem
import com.telrotro.shybase.uistate.PageStatusViews
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.uistate.evaluatePageApply
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.setHtmlOrPlainText
import com.telrotro.shybase.utils.visibleOrGone

import io.openim.android.ouicore.im.PolicyVideoPlayerHost
import io.openim.android.ouicore.utils.XLog

class PolicyFragment : ShyBaseFragment<PolicyViewModel, FragmentPolicyBinding>() {

    companion object {
        const val NEWS_REFRESH_LOG = ""
        fun newInstance() = PolicyFragment()
    }

    /**
     * True only when the Hz flag is on and setupHzDesign found both the paging layout and its
     * RecyclerView; every later Hz-or-legacy branch reads this instead of the flag.
     */
    private var hzReady = false
    /**
     * Set when an opened article's video is the one playing, so the following onPause does not
     * pause it again; onResume clears it.
     */
    private var handingOffFeaturedVideo = false
    /**
     * Highest articles page already added to the list, with 0 meaning none yet; it is compared
     * with state.articlesPage through evaluatePageApply.
     */
    private var lastAppliedArticlesPage = 0
    /**
     * Category whose articles are currently in the list; a different selectedCategoryId clears the
     * list and paging before anything is bound.
     */
    private var lastAppliedCategoryId = 0

    /**
     * Read lazily because resources is only usable once the fragment is attached.
     */
    private val useHzDesign by lazy { resources.getBoolean(R.bool.feature_policy_hz_design) }

    override fun FragmentPolicyBinding.initView() {
        mainTabTitleBar.applyTitleBarBgHeightStatusBarPlusDp()
        mainTabTitleBar.tvTitleBarTitle.text = getString(R.string.policy_page_title)

        // In news-center mode the title bar becomes transparent with a white title, and the title
        // is hidden entirely when its string is blank.
        if (resources.getBoolean(R.bool.feature_policy_news_center)) {
            mainTabTitleBar.root.setBackgroundColor(Color.TRANSPARENT)
            mainTabTitleBar.titleBarBg.setImageDrawable(null)
            mainTabTitleBar.tvTitleBarTitle.setTextColor(
                ContextCompat.getColor(requireContext(), io.openim.android.ouicore.R.color.color_FFFFFF),
            )
            if (mainTabTitleBar.tvTitleBarTitle.text.isNullOrBlank()) {
                mainTabTitleBar.tvTitleBarTitle.visibility = View.GONE
            }
        }

        if (useHzDesign) {
            // Stays false, and legacy binding is used, when the layout lacks the article list
            // views.
            hzReady = setupHzDesign()
        }
    }

    override fun initData() {
        if (hzReady) {
            val state = viewModel.uiState.value
            // Reloads unless pageStatus is already 1 and articles are present, so a recreated view
            // reuses data the ViewModel still holds.
            if (state.pageStatus != 1 || state.articles == null) {
                viewModel.loadHzHome()
            }
        } else {
            viewModel.fetchLatestPolicy()
        }
    }

    override fun initObserve() {
        // Every emission rebinds the whole screen, so each binder below must tolerate receiving
        // the same state more than once.
        viewLifecycleOwner.collectUiState(viewModel.uiState) { state ->
            if (hzReady) {
                bindHzState(
                    pageStatus = state.pageStatus,
                    policy = state.policy,
                    categories = state.categories,
                    selectedCategoryId = state.selectedCategoryId,
                )
                // Runs even when bindHzState returned early for a status other than 1, because it
                // decides from articlesPage and articles alone.
                bindHzArticles(state)
            } else {
                PageStatusViews.bind(state.pageStatus, listOf(binding.scrollPolicy), binding.tvEmpty)
                if (state.pageStatus == 1) {
                    bindLegacyPolicy(state.policy)
                }
            }
        }
        if (hzReady) {
            // A failed load-more only closes the footer as failed; the list and the page index are
            // left untouched.
            viewModel.loadMoreFailed.observe(viewLifecycleOwner) {
                finishPolicyPage(success = false)
            }
        }
    }

    /**
     * Wires the article adapter, the refresh and load-more callbacks, touch forwarding from the
     * empty hint and the header buttons. Returns false before wiring anything when either list
     * view is missing.
     */
    private fun setupHzDesign(): Boolean {
        val pageRefresh = findOpt<PageRefreshLayout>(R.id.pagePolicyArticles) ?: return false
        val rv = findOpt<RecyclerView>(R.id.rvPolicyArticles) ?: return false
        rv.linear().setup {
            addType<ArticleItem>(R.layout.item_policy_article)
            onBind {
                val item = getModel<ArticleItem>()
                getBinding<ItemPolicyArticleBinding>().apply {
                    tvTitle.text = item.title
                    // Falls back to createdAt when publishTime is blank.
                    tvDate.text = item.publishTime.ifBlank { item.createdAt }
                    // The summary view is optional in the item layout and is hidden when the
                    // plain-text summary is empty.
                    root.findViewById<TextView>(R.id.tvPolicyArticleSummary)?.let { summary ->
                        val text = toPlainSummary(item.content)
                        summary.visibility = if (text.isNotEmpty()) View.VISIBLE else View.GONE
                        summary.text = text
                    }

                    val coverUrl = item.coverImage.trim()
                    // isVideo only toggles the play overlay; the cover itself is bound through
                    // bindPolicyCover for both images and videos.
                    val isVideo = PolicyCoverMedia.isVideoCover(coverUrl)
                    flCover.visibleOrGone(coverUrl.isNotEmpty())
                    if (coverUrl.isNotEmpty()) {
                        PolicyCoverMedia.bindPolicyCover(ivCover, coverUrl)
                    } else {
                        ivCover.setImageDrawable(null)
                    }
                    ivCoverPlay.visibleOrGone(isVideo)
                    ivCoverPlay.click {
                        PolicyCoverMedia.openCoverPreview(requireContext(), coverUrl)
                    }
                    root.click {
                        openArticle(item, fromFeatured = false)
                    }
                    btnDetail.click {
                        openArticle(item, fromFeatured = false)
                    }
                }
            }
        }
        pageRefresh.setRv(rv)
        // Auto load-more starts off; bindHzArticles turns it on only after a page that reports
        // more data.
        pageRefresh.setEnableAutoLoadMore(false)
        // This listener only logs state transitions and changes no behaviour.
        pageRefresh.setOnMultiListener(
            object : SimpleMultiListener() {
                override fun onStateChanged(
                    refreshLayout: RefreshLayout,
                    oldState: RefreshState,
                    newState: RefreshState,
                ) {
                    logNewsRefresh(
                        H7f96fc5e._se_v1("").intern() + oldState + H7f96fc5e._se_v1("").intern() + newState,
                    )
                }
            },
        )
        pageRefresh.onRefresh {
            logNewsRefresh(H7f96fc5e._se_v1("").intern())
            // Resetting the applied page to 0 and the index to the start page lets the first page
            // from refreshHzHome be judged against an empty list, not against the old highest
            // page.
            lastAppliedArticlesPage = 0
            pageRefresh.index = PageRefreshLayout.startIndex
            pageRefresh.setNoMoreData(false)
            viewModel.refreshHzHome()
        }
        pageRefresh.onLoadMore {
            logNewsRefresh(H7f96fc5e._se_v1("").intern() + index + H7f96fc5e._se_v1("").intern())
            // index is the layout's current page number, which is reset to startIndex on refresh
            // and on category change.
            viewModel.loadArticles(index)
        }
        // In news-center mode the empty hint lies over the list, so its touch stream is forwarded
        // to keep pull-to-refresh working on an empty page.
        if (resources.getBoolean(R.bool.feature_policy_news_center)) {
            // Per-gesture state kept between listener calls: downY is set on ACTION_DOWN, and
            // logged limits the move log to the first crossing of the threshold.
            var downY = 0f
            var logged = false
            // 空态提示上的触摸事件转交给刷新布局
            binding.tvEmpty.setOnTouchListener { _, event ->
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        downY = event.rawY
                        logged = false
                        logNewsRefresh(H7f96fc5e._se_v1("").intern() + downY)
                        pageRefresh.dispatchTouchEvent(event)
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val dy = event.rawY - downY
                        // The threshold is in raw pixels: a drag from rawY 300 to 330 gives dy 30,
                        // which is logged once, while later moves are only forwarded.
                        if (!logged && kotlin.math.abs(dy) > 24f) {
                            logged = true
                            logNewsRefresh(H7f96fc5e._se_v1("").intern() + dy + H7f96fc5e._se_v1("").intern())
                        }
                        // Each branch ends by forwarding the event, so the listener returns
                        // whatever the refresh layout reports as consumed.
                        pageRefresh.dispatchTouchEvent(event)
                    }
                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_CANCEL,
                    -> {
                        logNewsRefresh(H7f96fc5e._se_v1("").intern() + event.actionMasked)
                        pageRefresh.dispatchTouchEvent(event)
                    }
                    else -> pageRefresh.dispatchTouchEvent(event)
                }
            }
        }
        logNewsRefresh(
            H7f96fc5e._se_v1("").intern() + resources.getBoolean(R.bool.feature_policy_news_center),
        )
        // Reads the policy from the ViewModel at click time, so the click opens whatever policy is
        // current rather than the one present during setup.
        findOpt<View>(R.id.llPolicyFeatured)?.click {
            viewModel.uiState.value.policy?.let { openArticle(it, fromFeatured = true) }
        }
        // Recruit and feedback each have a button and a row entry point, and both open the same
        // activity.
        findOpt<View>(R.id.btnPolicyRecruit)?.click {
            startActivity(Intent(requireContext(), PolicyRecruitActivity::class.java))
        }
        findOpt<View>(R.id.btnPolicyFeedback)?.click {
            startActivity(Intent(requireContext(), PolicyFeedbackActivity::class.java))
        }
        findOpt<View>(R.id.llPolicyRecruit)?.click {
            startActivity(Intent(requireContext(), PolicyRecruitActivity::class.java))
        }
        findOpt<View>(R.id.llPolicyFeedback)?.click {
            startActivity(Intent(requireContext(), PolicyFeedbackActivity::class.java))
        }
        return true
    }

    /**
     * In news-center mode the list always stays visible and the legacy scroll hidden; for a status
     * other than 1 it hides the hint and stops, leaving emptiness to bindNewsCenterEmpty.
     * Otherwise PageStatusViews toggles the list, the scroll and the hint. Featured and categories
     * are bound only for status 1.
     */
    private fun bindHzState(
        pageStatus: Int,
        policy: ArticleItem?,
        categories: List<ArticleCategory>,
        selectedCategoryId: Int,
    ) {
        val pageRefresh = findOpt<PageRefreshLayout>(R.id.pagePolicyArticles)
        if (resources.getBoolean(R.bool.feature_policy_news_center)) {
            pageRefresh?.visibility = View.VISIBLE
            binding.scrollPolicy.visibility = View.GONE
            if (pageStatus != 1) {
                binding.tvEmpty.visibility = View.GONE
                return
            }
        } else {
            PageStatusViews.bind(pageStatus, listOfNotNull(pageRefresh, binding.scrollPolicy), binding.tvEmpty)
            if (pageStatus != 1) return
        }
        bindFeatured(policy)
        bindCategories(categories, selectedCategoryId)
    }

    /**
     * Merges one page from the state into the list, in this order: ignore until a page exists,
     * fail on a null response, reset on category change, consult the guard, handle an empty first
     * page, then compute hasMore and append.
     */
    private fun bindHzArticles(state: PolicyUiState) {
        val pageRefresh = findOpt<PageRefreshLayout>(R.id.pagePolicyArticles) ?: return
        val rv = findOpt<RecyclerView>(R.id.rvPolicyArticles) ?: return
        // An articlesPage of 0 or below means no page has been requested yet, so nothing is bound.
        if (state.articlesPage <= 0) {
            logNewsRefresh(H7f96fc5e._se_v1("").intern())
            return
        }
        val response = state.articles
        // A null response with a positive page counts as a failed load: the pending refresh or
        // load-more closes as failed and the empty hint is shown.
        if (response == null) {
            logNewsRefresh(H7f96fc5e._se_v1("").intern() + state.articlesBindSeq)
            finishPolicyPage(success = false)
            bindNewsCenterEmpty(true)
            return
        }
        // The reset runs before the guard so that the new category's first page is compared
        // against 0.
        if (state.selectedCategoryId != lastAppliedCategoryId) {
            lastAppliedCategoryId = state.selectedCategoryId
            lastAppliedArticlesPage = 0
            pageRefresh.index = PageRefreshLayout.startIndex
            pageRefresh.setNoMoreData(false)
            rv.bindingAdapter.models = emptyList()
        }
        val guard = evaluatePageApply(lastAppliedArticlesPage, state.articlesPage)
        // A page the guard rejects still closes any pending refresh or load-more so the indicator
        // does not stay; hasMore is null, so only the success flag is passed.
        if (!guard.shouldApply) {
            logNewsRefresh(
                H7f96fc5e._se_v1("").intern() + state.articlesPage +
                    H7f96fc5e._se_v1("").intern() + lastAppliedArticlesPage +
                    H7f96fc5e._se_v1("").intern() + response.list.size,
            )
            finishPolicyPage(success = true, hasMore = null)
            bindNewsCenterEmpty(response.list.isEmpty() && state.articlesPage <= 1)
            return
        }
        lastAppliedArticlesPage = guard.nextAppliedPage
        // An empty first page clears the list, rewinds paging and finishes with no more data while
        // the empty hint is shown.
        if (response.list.isEmpty() && state.articlesPage <= 1) {
            logNewsRefresh(H7f96fc5e._se_v1("").intern() + state.articlesBindSeq)
            rv.bindingAdapter.models = emptyList()
            pageRefresh.index = PageRefreshLayout.startIndex
            pageRefresh.setNoMoreData(false)
            finishPolicyPage(success = true, hasMore = false)
            bindNewsCenterEmpty(true)
            return
        }
        // With a positive total, more pages exist while page × PAGE_SIZE is below it: if PAGE_SIZE
        // were 10, page 2 of 25 gives 20 < 25, so more, and page 3 gives 30, so none. Without a
        // total, a full raw page implies another may follow.
        val hasMore = if (response.total > 0) {
            state.articlesPage * PolicyViewModel.PAGE_SIZE < response.total
        } else {
            state.articlesRawPageSize >= PolicyViewModel.PAGE_SIZE
        }
        // The isEmpty predicate always returns false, so the layout is never told a page is empty;
        // the hint is handled by bindNewsCenterEmpty instead.
        pageRefresh.addData(response.list, rv.bindingAdapter, { false }) {
            hasMore
        }
        pageRefresh.setEnableAutoLoadMore(hasMore)
        bindNewsCenterEmpty(false)
    }

    /**
     * Acts only in news-center mode. It installs a fresh boundary decider on each call, so
     * load-more is blocked while the list is empty and refresh stays possible whatever the
     * content's scroll position.
     */
    private fun bindNewsCenterEmpty(empty: Boolean) {
        if (!resources.getBoolean(R.bool.feature_policy_news_center)) return
        binding.tvEmpty.visibility = if (empty) View.VISIBLE else View.GONE
        findOpt<PageRefreshLayout>(R.id.pagePolicyArticles)?.apply {
            setEnableRefresh(true)
            setEnableOverScrollDrag(true)
            setEnableLoadMore(!empty)
            setScrollBoundaryDecider(
                object : SimpleBoundaryDecider() {
                    override fun canLoadMore(content: View?): Boolean {
                        if (empty) return false
                        return super.canLoadMore(content)
                    }

                    override fun canRefresh(content: View?): Boolean {
                        // 始终允许下拉刷新
                        return true
                    }
                },
            )
        }
        logNewsRefresh(H7f96fc5e._se_v1("").intern() + empty)
    }

    /**
     * Appends the layout's state, its page index, whether the empty hint is visible and
     * lastAppliedArticlesPage to each message; runCatching turns a failure to read the hint's
     * visibility into false.
     */
    private fun logNewsRefresh(msg: String) {
        val pr = findOpt<PageRefreshLayout>(R.id.pagePolicyArticles)
        XLog.i(
            H7f96fc5e._se_v1("").intern(),
            msg +
                H7f96fc5e._se_v1("").intern() + pr?.state +
                H7f96fc5e._se_v1("").intern() + pr?.index +
                H7f96fc5e._se_v1("").intern() +
                runCatching { binding.tvEmpty.visibility == View.VISIBLE }.getOrDefault(false) +
                H7f96fc5e._se_v1("").intern() + lastAppliedArticlesPage,
        )
    }

    /** 结束未完成的刷新或加载 */
    private fun finishPolicyPageIfBusy() {
        // Busy means any state other than None, RefreshFinish or LoadFinish; for example, a pull
        // still refreshing when the fragment pauses is finished as successful.
        val pr = findOpt<PageRefreshLayout>(R.id.pagePolicyArticles) ?: return
        val busy = pr.state != RefreshState.None &&
            pr.state != RefreshState.RefreshFinish &&
            pr.state != RefreshState.LoadFinish
        if (busy) {
            pr.finish(true)
        }
    }

    /**
     * With a null hasMore it finishes with only the success flag; with a non-null hasMore it
     * always finishes as successful and passes the flag, whatever success was given.
     */
    private fun finishPolicyPage(success: Boolean, hasMore: Boolean? = null) {
        val pageRefresh = findOpt<PageRefreshLayout>(R.id.pagePolicyArticles) ?: return
        when (hasMore) {
            null -> pageRefresh.finish(success)
            else -> pageRefresh.finish(true, hasMore)
        }
    }

    /**
     * Hides the block and drops the video when there is nothing to show. A video cover is played
     * in the player container instead of the image, an image cover is loaded only for non-video
     * URLs, and a blank URL clears the image; the play icon stays hidden in every case.
     */
    private fun bindFeatured(item: ArticleItem?) {
        val column = findOpt<View>(R.id.llPolicyFeatured) ?: return
        if (item == null || !item.hasDisplayContent()) {
            column.visibility = View.GONE
            clearFeaturedVideoIfOwned()
            return
        }
        column.visibility = View.VISIBLE
        val ivCover = findOpt<ImageView>(R.id.ivFeaturedCover)
        val ivPlay = findOpt<ImageView>(R.id.ivFeaturedPlay)
        val tvTitle = findOpt<TextView>(R.id.tvFeaturedTitle)
        val tvDesc = findOpt<TextView>(R.id.tvFeaturedDesc)

        val coverUrl = item.coverImage.trim()
        val isVideo = PolicyCoverMedia.isVideoCover(coverUrl)
        ivCover?.visibleOrGone(coverUrl.isNotEmpty() && !isVideo)
        ivPlay?.visibleOrGone(false)
        if (coverUrl.isNotEmpty() && !isVideo) {
            if (ivCover != null) {
                PolicyCoverMedia.bindPolicyCover(ivCover, coverUrl)
            }
        } else if (coverUrl.isEmpty()) {
            ivCover?.setImageDrawable(null)
        }

        // A video cover plays inline; any other cover detaches the player and releases it under
        // the rules in clearFeaturedVideoIfOwned.
        if (isVideo) {
            setupFeaturedVideo(coverUrl)
        } else {
            clearFeaturedVideoIfOwned()
        }

        tvTitle?.text = item.title
        tvDesc?.text = toPlainSummary(item.content)
    }

    /**
     * Tabs are rebuilt only when the number of categories changes; otherwise the existing tabs are
     * only restyled for the current selection.
     */
    private fun bindCategories(categories: List<ArticleCategory>, selectedCategoryId: Int) {
        val container = findOpt<LinearLayout>(R.id.llPolicyCategories) ?: return
        container.visibility = if (categories.isNotEmpty()) View.VISIBLE else View.GONE
        if (categories.isEmpty()) return
        if (container.childCount != categories.size) {
            container.removeAllViews()
            categories.forEach { category ->
                val tab = TextView(requireContext()).apply {
                    // Zero width with weight 1 makes the tabs share the row equally, each 29 dp
                    // high with 4 dp on both sides.
                    layoutParams = LinearLayout.LayoutParams(0, dp(29), 1f).apply {
                        marginStart = dp(4)
                        marginEnd = dp(4)
                    }
                    gravity = Gravity.CENTER
                    textSize = 14f
                    text = category.name
                    // The tag holds the category id so the styling loop can match it with
                    // selectedCategoryId through equals.
                    tag = category.id
                    click {
                        viewModel.selectCategory(category.id)
                    }
                }
                container.addView(tab)
            }
        }
        for (index in 0 until container.childCount) {
            val tab = container.getChildAt(index) as? TextView ?: continue
            val selected = tab.tag == selectedCategoryId
            tab.setBackgroundResource(
                if (selected) R.drawable.bg_policy_category_selected else 0,
            )
            tab.setTextColor(
                if (selected) Color.parseColor(
                    H7f96fc5e._se_v1("").intern(),
                )
                else Color.WHITE,
            )
            tab.paint.isFakeBoldText = true
        }
    }

    /**
     * Chooses the detail title: news-center mode always uses the news title, the featured entry
     * uses the policy title, and otherwise the name of the item's category is used, falling back
     * to the selected category's name.
     */
    private fun openArticle(item: ArticleItem, fromFeatured: Boolean = false) {
        // Runs first so a playing featured video is paused and marked as handed off before the
        // detail screen starts.
        handoffFeaturedVideo(item)
        PolicyArticleDetailActivity.start(
            requireContext(),
            item,
            when {
                resources.getBoolean(R.bool.feature_policy_news_center) ->
                    R.string.policy_article_detail_title_news
                fromFeatured -> R.string.policy_article_detail_title_policy
                else -> run {
                    val state = viewModel.uiState.value
                    val name = state.categories.firstOrNull { it.id == item.categoryId }?.name
                        ?: state.categories.firstOrNull { it.id == state.selectedCategoryId }?.name
                    PolicyArticleDetailActivity.pageTitleResForCategory(name)
                }
            },
        )
    }

    /**
     * Turns HTML into one line of plain text: newlines become spaces, a further regex replacement
     * is applied and the result is trimmed; null or blank input returns an empty string.
     */
    private fun toPlainSummary(html: String?): String {
        if (html.isNullOrBlank()) return ""
        val plain = Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT).toString()
        return plain.replace('\n', ' ')
            .replace(Regex(H7f96fc5e._se_v1("").intern()), H7f96fc5e._se_v1("").intern())
            .trim()
    }

    /**
     * An article counts as displayable when any one of cover, content or title is non-blank.
     */
    private fun ArticleItem.hasDisplayContent(): Boolean {
        if (coverImage.isNotBlank() || !content.isNullOrBlank() || title.isNotBlank()) return true
        return false
    }

    /**
     * Legacy binding hides both views when there is nothing to show. Only video covers stay
     * clickable for preview, and image covers drop any listener left from an earlier binding. The
     * body falls back to the title when the content is blank.
     */
    private fun bindLegacyPolicy(policy: ArticleItem?) {
        val ivCover = findOpt<ImageView>(R.id.ivCover) ?: return
        val tvContent = findOpt<TextView>(R.id.tvContent) ?: return
        if (policy == null || !policy.hasDisplayContent()) {
            ivCover.visibleOrGone(false)
            tvContent.visibleOrGone(false)
            return
        }
        val coverUrl = policy.coverImage.trim()
        ivCover.visibleOrGone(coverUrl.isNotEmpty())
        if (coverUrl.isNotEmpty()) {
            PolicyCoverMedia.bindPolicyCover(ivCover, coverUrl, false)
            if (PolicyCoverMedia.isVideoCover(coverUrl)) {
                ivCover.click {
                    PolicyCoverMedia.openCoverPreview(requireContext(), coverUrl)
                }
            } else {
                ivCover.setOnClickListener(null)
                ivCover.isClickable = false
            }
        }
        val body = policy.content.ifBlank { policy.title }.trim()
        tvContent.visibleOrGone(body.isNotEmpty())
        if (body.isNotEmpty()) {
            tvContent.setHtmlOrPlainText(body)
        }
    }

    private fun featuredContainer(): ViewGroup? =
        findOpt<ViewGroup>(R.id.videoFeatured)

    /**
     * Shows the container, has the host prepare a session for the URL with the current resumed
     * flag, attaches the player, enables landscape fullscreen and resumes playback only while the
     * fragment is resumed.
     */
    private fun setupFeaturedVideo(videoUrl: String) {
        val container = featuredContainer() ?: return
        container.visibility = View.VISIBLE
        PolicyVideoPlayerHost.ensure(videoUrl, isResumed)
        PolicyVideoPlayerHost.attachTo(container)
        PolicyVideoPlayerHost.enableLandscapeFullscreen(requireActivity())
        if (isResumed) PolicyVideoPlayerHost.resume()
    }

    private fun handoffFeaturedVideo(item: ArticleItem) {
        val videoUrl = item.coverImage.trim()
        if (!PolicyCoverMedia.isVideoCover(videoUrl)) return
        // Pauses only when the host's active session belongs to this article's URL.
        if (!PolicyVideoPlayerHost.hasActiveSession(videoUrl)) return
        handingOffFeaturedVideo = true
        PolicyVideoPlayerHost.pause()
    }

    /**
     * Does nothing during a hand-off or when the player is attached to some other container.
     */
    private fun pauseFeaturedVideo() {
        if (handingOffFeaturedVideo) return
        val container = featuredContainer() ?: return
        if (!PolicyVideoPlayerHost.isAttachedTo(container)) return
        PolicyVideoPlayerHost.pause()
    }

    /**
     * Always hides this container and detaches the player from it; the host player is released
     * only when the current policy has no video cover and the host still holds a URL.
     */
    private fun clearFeaturedVideoIfOwned() {
        featuredContainer()?.let { container ->
            container.visibility = View.GONE
            PolicyVideoPlayerHost.detachFrom(container)
        }
        val videoUrl = viewModel.uiState.value.policy?.coverImage?.trim()
        if (videoUrl == null || !PolicyCoverMedia.isVideoCover(videoUrl)) {
            if (PolicyVideoPlayerHost.currentUrl() != null) {
                PolicyVideoPlayerHost.release()
            }
        }
    }

    /**
     * Returns null before the view exists or after it is destroyed, so every binder silently does
     * nothing at those times.
     */
    private fun <T : View> findOpt(@IdRes id: Int): T? = view?.findViewById(id)

    /**
     * Truncates rather than rounds: at density 2.75, dp(29) is 79.75 and becomes 79.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    /**
     * Clears the hand-off flag, then reattaches an active session for the policy video or starts a
     * new one; it returns early when the container is missing.
     */
    override fun onResume() {
        super.onResume()
        handingOffFeaturedVideo = false
        val videoUrl = viewModel.uiState.value.policy?.coverImage?.trim().orEmpty()
        if (PolicyCoverMedia.isVideoCover(videoUrl)) {
            val container = featuredContainer() ?: return
            container.visibility = View.VISIBLE
            if (PolicyVideoPlayerHost.hasActiveSession(videoUrl)) {
                PolicyVideoPlayerHost.attachTo(container)
                PolicyVideoPlayerHost.enableLandscapeFullscreen(requireActivity())
                PolicyVideoPlayerHost.resume()
            } else {
                setupFeaturedVideo(videoUrl)
            }
        }
    }

    /**
     * Pauses the featured video and closes a busy refresh before super so that no indicator is
     * left spinning while the fragment is paused.
     */
    override fun onPause() {
        pauseFeaturedVideo()
        finishPolicyPageIfBusy()
        super.onPause()
    }

    /**
     * Only detaches the player from this view; it is not released, so the host can keep its
     * session after the view is gone.
     */
    override fun onDestroyView() {
        finishPolicyPageIfBusy()
        featuredContainer()?.let { PolicyVideoPlayerHost.detachFrom(it) }
        super.onDestroyView()
    }

    /**
     * Back first leaves fullscreen video and consumes the press when that happened.
     */
    override fun onBack() {
        if (PolicyVideoPlayerHost.exitFullscreen(requireActivity())) return
        super.onBack()
    }
}
