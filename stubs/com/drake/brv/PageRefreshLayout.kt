/*
 * Stand-in for com.drake.brv.PageRefreshLayout of BRV (com.drake.brv), which no registry here serves. Written
 * from its callers in this tree: a SmartRefreshLayout (served: io.github.scwang90:refresh-layout-kernel) that
 * pages a RecyclerView with a BindingAdapter. onRefresh / onLoadMore blocks run with `index` set to the page
 * to load (startIndex for a refresh); addData puts a page into the adapter (replacing on the first page,
 * appending after), advances `index` and finishes the refresh or load-more. The empty state is only
 * recorded: no empty layout is in the resources, so the onEmpty block is kept but has no view to run on.
 */
package com.drake.brv

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.bindingAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

open class PageRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : SmartRefreshLayout(context, attrs) {

    /** The page that the refresh / load-more block is to load. */
    var index = startIndex

    private var rv: RecyclerView? = null
    private var refreshBlock: (PageRefreshLayout.() -> Unit)? = null
    private var loadMoreBlock: (PageRefreshLayout.() -> Unit)? = null
    private var emptyBlock: (View.(Any?) -> Unit)? = null
    private var showingEmpty = false

    init {
        setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                index = startIndex
                refreshBlock?.invoke(this@PageRefreshLayout)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                (loadMoreBlock ?: refreshBlock)?.invoke(this@PageRefreshLayout)
            }
        })
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        if (rv == null) rv = findRecyclerView(this)
    }

    private fun findRecyclerView(view: View): RecyclerView? {
        if (view is RecyclerView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) findRecyclerView(view.getChildAt(i))?.let { return it }
        }
        return null
    }

    /** The RecyclerView whose BindingAdapter addData fills (found among the children when not set). */
    fun setRv(rv: RecyclerView?) {
        this.rv = rv
    }

    fun onRefresh(block: PageRefreshLayout.() -> Unit): PageRefreshLayout {
        refreshBlock = block
        return this
    }

    fun onLoadMore(block: PageRefreshLayout.() -> Unit): PageRefreshLayout {
        loadMoreBlock = block
        return this
    }

    fun onEmpty(block: View.(tag: Any?) -> Unit): PageRefreshLayout {
        emptyBlock = block
        return this
    }

    /** Loads the first page again: `index` goes back to startIndex and the refresh block runs. */
    fun refresh() {
        index = startIndex
        refreshBlock?.invoke(this)
    }

    /**
     * Puts one page of [data] into [adapter] (by default the RecyclerView's): the first page replaces the
     * models, later ones are appended. Then `index` moves to the next page and the refresh / load-more is
     * finished, with no more data when [hasMore] says so.
     */
    fun addData(
        data: List<Any?>?,
        adapter: BindingAdapter? = null,
        isEmpty: () -> Boolean = { data.isNullOrEmpty() },
        hasMore: BindingAdapter.(data: List<Any?>?) -> Boolean = { true },
    ) {
        val target = adapter ?: rv?.bindingAdapter
            ?: throw NullPointerException("PageRefreshLayout has no RecyclerView with a BindingAdapter")
        val firstPage = index == startIndex
        if (firstPage) target.models = data else target.addModels(data)
        val more = target.hasMore(data)
        index += 1
        if (firstPage) {
            if (isEmpty()) showEmpty() else showContent()
        }
        finish(true, more)
    }

    /** Ends a running refresh or load-more; [hasMore] false marks that no more data follows. */
    fun finish(success: Boolean = true, hasMore: Boolean = true) {
        when (state) {
            RefreshState.Refreshing -> finishRefresh(0, success, !hasMore)
            RefreshState.Loading -> finishLoadMore(0, success, !hasMore)
            else -> setNoMoreData(!hasMore)
        }
    }

    /** Marks the list empty (no empty layout to show: see the note at the top). */
    fun showEmpty() {
        showingEmpty = true
    }

    fun showContent() {
        showingEmpty = false
    }

    companion object {
        /** The first page's index. */
        @JvmStatic
        var startIndex = 1
    }
}
