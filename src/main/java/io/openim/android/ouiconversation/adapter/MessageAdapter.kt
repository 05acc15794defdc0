/*
 * Shows a chat message list in a RecyclerView, with diffs computed on a background thread and
 * applied on the main thread. submitMessages either applies a list at once or parks it in
 * pendingMessages while the view scrolls or lays out; the idle scroll listener or bindRecyclerView
 * later replays it through flushPendingSubmit. dispatchSubmit snapshots both lists, runs DiffUtil
 * on the shared worker, and throws away any result whose diffGeneration is no longer current. When
 * the old items stay an unchanged prefix of a longer new list, a scroll anchor is taken before the
 * diff and restored with a pre-draw listener. Visible-row refreshes requested during that restore
 * wait until it completes.
 */
package io.openim.android.ouiconversation.adapter

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import apkmanager.stringen.v1.StringLookup
import io.openim.android.ouiconversation.ConversationMessageDiff
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.enums.MessageType
import io.openim.android.sdk.models.Message
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONException
import org.json.JSONObject

/**
 * The background diff task reads only its own snapshot copies, and results are applied through
 * MAIN_HANDLER on the main looper, so the adapter's list and notifications change only there.
 */
class MessageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Shared by every adapter instance. A single daemon worker means diffs from all adapters run
     * one at a time, in submission order, and the thread never keeps the process alive.
     */
    companion object {
        private const val TAG = ""

        /** 单线程后台计算 DiffUtil。 */
        private val DIFF_EXEC = Executors.newSingleThreadExecutor { r ->
            Thread(r, StringLookup._se_v1("").intern()).apply { isDaemon = true }
        }
        /**
         * Posts diff results back so that list swaps and notify calls run on the main thread.
         */
        private val MAIN_HANDLER = Handler(Looper.getMainLooper())

        /** 单条消息刷新仅更新显示 */
        const val PAYLOAD_DISPLAY_REFRESH = ""
        /** 文件上传进度 */
        const val PAYLOAD_FILE_UPLOAD_PROGRESS = ""
        /** 「加载中」行：仅更新加载控件 */
        const val PAYLOAD_LOADING_STATE = ""
    }

    /**
     * The list the adapter currently reports. It is replaced only by the main-thread commit in
     * dispatchSubmit or by forceResubmit and is never mutated here, so getItemCount and binds
     * match what was last dispatched.
     */
    var messages: MutableList<Message>? = null
        private set
    var recyclerView: RecyclerView? = null
        private set

    /**
     * Keeps scrollIdleListener from being added twice. It is reset whenever the listener is
     * removed.
     */
    private var scrollListenerAttached = false
    /**
     * A later deferred submit overwrites both this list and pendingCommitted, so only the newest
     * list is applied, and only its callback runs.
     */
    private var pendingMessages: MutableList<Message>? = null
    private var pendingCommitted: Runnable? = null
    /**
     * Each restore raises scrollRestoreGeneration, and completion records the highest finished
     * one. A restore counts as in progress while the first is larger: with two restores started
     * (2) and only the first finished (1), later refreshes still wait.
     */
    private var scrollRestoreGeneration = 0
    private var scrollRestoreCompletedGeneration = 0
    /**
     * cancelAllCallbacks cancels this token; the adapter does nothing else with it.
     */
    val prefetchCancelToken = SafeOnBase.CancelToken()

    /** DiffUtil 提交代际，过期的计算结果不再应用。 */
    private val diffGeneration = AtomicInteger(0)

    /** 是否正在加载历史消息，用于「加载中」行。 */
    var isHistoryLoading: () -> Boolean = { false }
    /**
     * Remembers the last defer state that was logged, so repeated same-size, non-history submits
     * with an unchanged defer state are not logged again.
     */
    private var lastLoggedDefer: Boolean? = null

    /**
     * The returned number is handed to restoreScrollAnchor, which passes it back to
     * completeScrollRestore when it finishes.
     */
    private fun beginScrollRestore(): Int {
        scrollRestoreGeneration += 1
        return scrollRestoreGeneration
    }

    /**
     * maxOf keeps the completed mark from going backwards if an older restore reports after a
     * newer one. Actions are copied out before running because one of them, such as
     * notifyVisibleDisplayRefresh, may queue itself again while a newer restore is still active.
     */
    private fun completeScrollRestore(generation: Int) {
        scrollRestoreCompletedGeneration = maxOf(scrollRestoreCompletedGeneration, generation)
        if (pendingAfterScrollRestore.isNotEmpty()) {
            val actions = pendingAfterScrollRestore.toList()
            pendingAfterScrollRestore.clear()
            actions.forEach { it.run() }
        }
    }

    private val pendingAfterScrollRestore = mutableListOf<Runnable>()

    /**
     * Stays attached after a flush. Later idle events with nothing pending return early inside
     * flushPendingSubmit.
     */
    private val scrollIdleListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                flushPendingSubmit()
            }
        }
    }

    /**
     * Moves the idle listener off the old view. If a deferred list is waiting, it is watched on
     * the new view, or applied at once when the new view is idle and not computing layout.
     */
    fun bindRecyclerView(recyclerView: RecyclerView?) {
        this.recyclerView?.let { old ->
            if (scrollListenerAttached) {
                old.removeOnScrollListener(scrollIdleListener)
                scrollListenerAttached = false
            }
        }
        this.recyclerView = recyclerView
        if (recyclerView != null && pendingMessages != null) {
            ensureScrollIdleFlush(recyclerView)
            if (!shouldDeferSubmit(recyclerView)) {
                flushPendingSubmit()
            }
        }
    }

    /** 取消所有挂起回调与预取。 */
    fun cancelAllCallbacks() {
        // Raising the generation makes any diff still in flight drop its result when it reaches
        // the main thread.
        diffGeneration.incrementAndGet()
        prefetchCancelToken.cancel()
        pendingMessages = null
        pendingCommitted = null
        pendingAfterScrollRestore.clear()
        recyclerView?.let { rv ->
            if (scrollListenerAttached) {
                rv.removeOnScrollListener(scrollIdleListener)
                scrollListenerAttached = false
            }
            // Only attached children are reached here. Holders already recycled had
            // cancelCallbacks called in onViewRecycled, and clearing the pool discards them.
            for (i in 0 until rv.childCount) {
                val child = rv.getChildAt(i)
                val vh = rv.getChildViewHolder(child)
                (vh as? MessageViewHolder.MsgViewHolder)?.cancelCallbacks()
            }
            rv.recycledViewPool.clear()
        }
    }

    /** 强制整表刷新，跳过 DiffUtil。 */
    fun forceResubmit(newMessages: MutableList<Message>?) {
        // Clearing the parked list and raising the generation stops both a deferred submit and an
        // in-flight diff from later overwriting this list.
        pendingMessages = null
        pendingCommitted = null
        diffGeneration.incrementAndGet()
        messages = newMessages
        recyclerView?.let { rv ->
            if (rv.isComputingLayout) {
                rv.post { notifyDataSetChanged() }
            } else {
                notifyDataSetChanged()
            }
        } ?: notifyDataSetChanged()
    }

    fun submitMessages(newMessages: MutableList<Message>?, onCommitted: Runnable? = null) {
        val rv = recyclerView
        val oldList: List<Message> = messages ?: emptyList()
        val nextList = newMessages ?: mutableListOf()

        // When item content types swap, a full refresh replaces the diff. onCommitted runs right
        // after, even if the notification itself was posted.
        if (ConversationMessageDiff.hasContentTypeSwap(oldList, nextList)) {
            XLog.w(
                StringLookup._se_v1("").intern(),
                StringLookup._se_v1("").intern() +
                        oldList.size +
                        StringLookup._se_v1("").intern() +
                        nextList.size
            )
            forceResubmit(newMessages)
            onCommitted?.run()
            return
        }

        // History inserts are never deferred. For example, with the view being dragged, an old
        // list of 20 and a new list of 40 sharing those 20 items is applied at once so the anchor
        // can be kept.
        val historyInsert = isHistoryTailInsert(oldList, nextList)
        val shouldDefer = rv != null && shouldDeferSubmit(rv) && !historyInsert

        logSubmitIfNeeded(
            deferred = shouldDefer,
            historyInsert = historyInsert,
            oldSize = oldList.size,
            newSize = nextList.size,
            scrollState = rv?.scrollState ?: -1
        )

        // shouldDefer is true only when rv is non-null, which the !! relies on.
        if (shouldDefer) {
            pendingMessages = newMessages
            pendingCommitted = onCommitted
            ensureScrollIdleFlush(rv!!)
            return
        }
        dispatchSubmit(newMessages, onCommitted, historyInsert)
    }

    /**
     * The history check is redone against the current list, because messages may have changed
     * since the list was parked.
     */
    private fun flushPendingSubmit() {
        val next = pendingMessages ?: return
        pendingMessages = null
        val committed = pendingCommitted
        pendingCommitted = null
        val oldList: List<Message> = messages ?: emptyList()
        dispatchSubmit(
            next,
            committed,
            preserveScroll = isHistoryTailInsert(oldList, next)
        )
    }

    private fun shouldDeferSubmit(rv: RecyclerView): Boolean =
        rv.isComputingLayout || rv.scrollState != RecyclerView.SCROLL_STATE_IDLE

    /**
     * A trailing loading row is left out of the prefix check, since the new list may hold real
     * items at that position. Old [A,B,Loading] against new [A,B,C,D,Loading] compares positions 0
     * and 1 and returns true. An old list holding only the loading row gives oldCompare 0 and
     * returns false.
     */
    private fun isHistoryTailInsert(
        oldList: List<Message>,
        newList: List<Message>
    ): Boolean {
        if (newList.size <= oldList.size || oldList.isEmpty()) return false
        val oldCompare = if (oldList.lastOrNull()?.contentType == MessageViewHolder.TYPE_LOADING) {
            oldList.size - 1
        } else {
            oldList.size
        }
        if (oldCompare <= 0) return false
        for (i in 0 until oldCompare) {
            if (!ConversationMessageDiff.areSameItem(oldList[i], newList[i])) return false
        }
        return true
    }

    private fun ensureScrollIdleFlush(rv: RecyclerView) {
        if (scrollListenerAttached) return
        scrollListenerAttached = true
        rv.addOnScrollListener(scrollIdleListener)
    }

    private data class ScrollAnchor(
        val clientMsgId: String,
        val anchorPos: Int,
        val anchorTop: Int
    )

    /**
     * Walks back from the last visible position to the first real message with a non-blank id.
     * anchorTop is that row's view top, or 0 if no view is laid out, and the result is null when
     * nothing qualifies or nothing is visible.
     */
    private fun captureScrollAnchor(
        lm: LinearLayoutManager,
        oldList: List<Message>
    ): ScrollAnchor? {
        // 以最后一个可见 item 为锚点
        var p = lm.findLastVisibleItemPosition()
        while (p != RecyclerView.NO_POSITION && p >= 0) {
            val m = oldList.getOrNull(p)
            if (m != null && m.contentType != MessageViewHolder.TYPE_LOADING && !m.clientMsgID.isNullOrBlank()) {
                val v = lm.findViewByPosition(p)
                return ScrollAnchor(m.clientMsgID!!, p, v?.top ?: 0)
            }
            p--
        }
        return null
    }

    private fun dispatchSubmit(
        newMessages: MutableList<Message>?,
        onCommitted: Runnable? = null,
        preserveScroll: Boolean = false
    ) {
        val oldList: List<Message> = messages ?: emptyList()
        val nextList = newMessages ?: mutableListOf()
        val rv = recyclerView
        val lm = rv?.layoutManager as? LinearLayoutManager

        // The anchor uses old-list positions. Because preserveScroll is only set when the old
        // items are an unchanged prefix, the same position holds the same message after the
        // commit.
        val anchor = if (preserveScroll && rv != null && lm != null) {
            captureScrollAnchor(lm, oldList)
        } else null
        if (anchor != null) {
            XLog.d(
                StringLookup._se_v1("").intern(),
                StringLookup._se_v1("").intern() +
                        anchor.clientMsgId +
                        StringLookup._se_v1("").intern() +
                        anchor.anchorPos +
                        StringLookup._se_v1("").intern() +
                        anchor.anchorTop +
                        StringLookup._se_v1("").intern() +
                        (rv?.scrollState ?: -1)
            )
        }

        // For the same list instance no diff is computed, since the snapshots would match. Only
        // visible rows are rebound, to pick up changes made in place.
        if (oldList === nextList) {
            messages = newMessages
            notifyVisibleDisplayRefresh()
            onCommitted?.run()
            return
        }

        // Used only in the restore log lines.
        val historyInsertCount = (nextList.size - oldList.size).coerceAtLeast(0)
        // Taken before the worker runs. A later submit, forceResubmit or cancelAllCallbacks raises
        // the counter and makes this result stale.
        val gen = diffGeneration.incrementAndGet()
        // Copies freeze both lists for the worker, so later changes to the caller's list do not
        // affect the diff. The final true argument asks DiffUtil to detect moves.
        val snapshotOld = ArrayList(oldList)
        val snapshotNew = ArrayList(nextList)
        DIFF_EXEC.execute {
            val result = DiffUtil.calculateDiff(
                object : DiffUtil.Callback() {
                    override fun getOldListSize(): Int = snapshotOld.size

                    override fun getNewListSize(): Int = snapshotNew.size

                    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                        ConversationMessageDiff.areSameItem(
                            snapshotOld[oldItemPosition],
                            snapshotNew[newItemPosition]
                        )

                    // Identity decides content equality: the same Message object means unchanged,
                    // while a new object for the same item produces a change notification and a
                    // rebind.
                    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                        snapshotOld[oldItemPosition] === snapshotNew[newItemPosition]
                },
                true
            )
            MAIN_HANDLER.post {
                // A stale result is dropped completely: messages is not swapped, no updates are
                // dispatched and onCommitted does not run.
                if (gen != diffGeneration.get()) return@post
                // The list is swapped before dispatchUpdatesTo, so binds triggered by the updates
                // read the new list.
                messages = newMessages
                result.dispatchUpdatesTo(this@MessageAdapter)
                if (anchor != null && rv != null && lm != null) {
                    // From here until the pre-draw listener completes, notifyVisibleDisplayRefresh
                    // and runAfterScrollRestore queue their work.
                    val restoreGen = beginScrollRestore()
                    restoreScrollAnchor(rv, lm, anchor, historyInsertCount, restoreGen)
                }
                onCommitted?.run()
            }
        }
    }

    /**
     * 使用 PreDraw 监听器在布局完成后、绘制之前修正滚动，
     * 此时 findViewByPosition(anchorPos) 能找到锚点 view，delta 计算准确。
     * 最多重试 3 次以应对布局延迟。
     */
    private fun restoreScrollAnchor(
        rv: RecyclerView,
        lm: LinearLayoutManager,
        anchor: ScrollAnchor,
        insertedCount: Int,
        restoreGeneration: Int
    ) {
        // 先跳转到锚点位置
        lm.scrollToPositionWithOffset(anchor.anchorPos, anchor.anchorTop)

        // Counts frames, not retries: every frame without a laid-out anchor re-applies the jump,
        // and the third frame ends the attempt.
        val maxAttempts = 3
        var attempts = 0

        val preDrawListener = object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                attempts++
                val anchorView = lm.findViewByPosition(anchor.anchorPos)
                if (anchorView != null) {
                    rv.viewTreeObserver.removeOnPreDrawListener(this)
                    // Corrects any drift from the first jump. If anchorTop was 120 and the view
                    // now sits at 80, delta is -40, and scrollBy(0, -40) moves the content down by
                    // 40 so the view returns to 120.
                    val delta = anchorView.top - anchor.anchorTop
                    if (delta != 0) rv.scrollBy(0, delta)
                    XLog.d(
                        StringLookup._se_v1("").intern(),
                        StringLookup._se_v1("").intern() +
                                anchor.anchorPos +
                                StringLookup._se_v1("").intern() +
                                anchor.clientMsgId +
                        StringLookup._se_v1("").intern() +
                                anchor.anchorTop +
                                StringLookup._se_v1("").intern() +
                                anchorView.top +
                                StringLookup._se_v1("").intern() +
                                delta +
                        StringLookup._se_v1("").intern() +
                                attempts +
                                StringLookup._se_v1("").intern() +
                                insertedCount +
                                StringLookup._se_v1("").intern() +
                                rv.scrollState
                    )
                    completeScrollRestore(restoreGeneration)
                    return true // 继续本帧绘制
                }
                // Giving up still marks the restore complete, so queued refreshes are not held
                // forever.
                if (attempts >= maxAttempts) {
                    rv.viewTreeObserver.removeOnPreDrawListener(this)
                    lm.scrollToPositionWithOffset(anchor.anchorPos, anchor.anchorTop)
                    XLog.d(
                        StringLookup._se_v1("").intern(),
                        StringLookup._se_v1("").intern() +
                                anchor.anchorPos +
                                StringLookup._se_v1("").intern() +
                                anchor.clientMsgId +
                        StringLookup._se_v1("").intern() +
                                attempts +
                                StringLookup._se_v1("").intern() +
                                insertedCount +
                                StringLookup._se_v1("").intern() +
                                rv.scrollState
                    )
                    completeScrollRestore(restoreGeneration)
                    return true
                }
                // anchor view 仍未就绪，先用编程跳转保持大致位置
                lm.scrollToPositionWithOffset(anchor.anchorPos, anchor.anchorTop)
                // Returning true never blocks drawing; the frame draws while the listener waits
                // for the next one.
                return true
            }
        }

        rv.viewTreeObserver.addOnPreDrawListener(preDrawListener)
    }

    /**
     * Returns [-1, -1] without a bound view or a LinearLayoutManager. Otherwise each slot holds
     * the layout manager's answer, which may itself be NO_POSITION.
     */
    fun getCurrentPageItemPositions(): IntArray {
        val positions = intArrayOf(-1, -1)
        recyclerView?.let { rv ->
            val layoutManager = rv.layoutManager
            if (layoutManager is LinearLayoutManager) {
                val lm = layoutManager as LinearLayoutManager
                positions[0] = lm.findFirstVisibleItemPosition()
                positions[1] = lm.findLastVisibleItemPosition()
            }
        }
        return positions
    }

    /** 刷新可见区显示状态。 */
    fun notifyDisplayRefresh() {
        notifyVisibleDisplayRefresh()
    }

    /** 仅刷新「加载历史」行状态，不触发整列 DiffUtil。 */
    fun notifyHistoryLoadingStateChanged() {
        // The loading row is found by content type, and the payload makes onBindViewHolder rebind
        // only that row's loading control.
        val list = messages ?: return
        val loadingPos = list.indexOfFirst { it?.contentType == MessageViewHolder.TYPE_LOADING }
        if (loadingPos >= 0) {
            notifyItemChanged(loadingPos, StringLookup._se_v1("").intern())
        }
    }

    /** 仅刷新可见区消息项的显示。 */
    fun notifyVisibleDisplayRefresh() {
        // Waits in turn for a running scroll restore and then for any layout pass, re-entering
        // itself each time, before rebinding first through last with a payload.
        val rv = recyclerView ?: return
        if (isScrollRestoreInProgress()) {
            runAfterScrollRestore { notifyVisibleDisplayRefresh() }
            return
        }
        if (rv.isComputingLayout) {
            rv.post { notifyVisibleDisplayRefresh() }
            return
        }
        val layoutManager = rv.layoutManager as? LinearLayoutManager ?: return
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        // An empty or unlaid-out list reports NO_POSITION, so nothing is notified.
        if (first == RecyclerView.NO_POSITION || last < first) return
        notifyItemRangeChanged(first, last - first + 1, StringLookup._se_v1("").intern())
    }

    private fun isScrollRestoreInProgress(): Boolean =
        scrollRestoreGeneration > scrollRestoreCompletedGeneration

    /**
     * Runs the action at once when no restore is active. Otherwise it waits for
     * completeScrollRestore, and cancelAllCallbacks discards it.
     */
    fun runAfterScrollRestore(action: Runnable) {
        if (!isScrollRestoreInProgress()) {
            action.run()
            return
        }
        pendingAfterScrollRestore.add(action)
    }

    private fun logSubmitIfNeeded(
        deferred: Boolean,
        historyInsert: Boolean,
        oldSize: Int,
        newSize: Int,
        scrollState: Int
    ) {
        // Logs when the submit is a history insert, when the size changed, or when the defer state
        // differs from the last one logged.
        if (!historyInsert && oldSize == newSize && lastLoggedDefer == deferred) return
        lastLoggedDefer = deferred
        XLog.d(
            StringLookup._se_v1("").intern(),
            StringLookup._se_v1("").intern() + deferred +
                    StringLookup._se_v1("").intern() + historyInsert +
                    StringLookup._se_v1("").intern() + oldSize +
                    StringLookup._se_v1("").intern() + newSize +
                    StringLookup._se_v1("").intern() + scrollState
        )
    }

    override fun getItemCount(): Int = messages?.size ?: 0

    /**
     * Resolution order: any message with a quoted at-text is QUOTE; a CUSTOM message is resolved
     * from a key in its JSON data; everything else uses contentType. Only resolved JSON results
     * are cached, keyed by the raw data string. Data without the key, or that fails to parse, is
     * parsed again on every call and yields CUSTOM.
     */
    override fun getItemViewType(position: Int): Int {
        val type = StringLookup._se_v1("").intern()
        val message = messages?.get(position) ?: return MessageType.TEXT
        if (message.atTextElem != null && message.atTextElem.quoteMessage != null) return MessageType.QUOTE
        if (message.contentType == MessageType.CUSTOM) {
            val customElement = message.customElem
            val data = customElement.data
            if (!TextUtils.isEmpty(data)) {
                viewTypeCache[data]?.let { return it }
                try {
                    val jsonObject = JSONObject(data)
                    if (jsonObject.has(type)) {
                        val subType = jsonObject.get(type)
                        val resolved: Int = when (subType) {
                            is String -> when (subType) {
                                StringLookup._se_v1("").intern() -> 906
                                StringLookup._se_v1("").intern() -> 907
                                else -> MessageType.CUSTOM
                            }
                            is Number -> jsonObject.optInt(type)
                            else -> MessageType.CUSTOM
                        }
                        viewTypeCache[data] = resolved
                        return resolved
                    }
                } catch (e: JSONException) {
                    XLog.e(e)
                }
            }
            return MessageType.CUSTOM
        }
        return message.contentType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindMessageHolder(holder, position)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Recognised payloads rebind the row through this adapter's own paths; the first check
        // touches only the loading control. Any other payload goes to the default implementation,
        // which RecyclerView routes to the full bind.
        if (payloads.contains(StringLookup._se_v1("").intern())) {
            if (getItemViewType(position) == MessageViewHolder.TYPE_LOADING &&
                holder is MessageViewHolder.LoadingView
            ) {
                holder.bindLoading(isHistoryLoading())
            }
            return
        }
        if (payloads.contains(StringLookup._se_v1("").intern())) {
            bindMessageHolder(holder, position)
            return
        }
        if (payloads.contains(StringLookup._se_v1("").intern())) {
            bindMessageHolder(holder, position)
            return
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    /**
     * Every non-loading view type is cast straight to MsgViewHolder, so createViewHolder has to
     * return that class for them. The adapter and current RecyclerView are attached on each bind.
     */
    private fun bindMessageHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val message = messages?.get(position) ?: return
        if (getItemViewType(position) == MessageViewHolder.TYPE_LOADING) {
            if (holder is MessageViewHolder.LoadingView) {
                holder.bindLoading(isHistoryLoading())
            }
        } else {
            val msgHolder = holder as MessageViewHolder.MsgViewHolder
            msgHolder.messageAdapter = this
            msgHolder.bindData(message, position)
            recyclerView?.let { rv ->
                msgHolder.bindRecyclerView(rv)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MessageViewHolder.createViewHolder(parent, viewType)
    }

    /**
     * Cancels a holder's callbacks as it leaves the screen, so work for its old message stops
     * before the holder is reused.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is MessageViewHolder.MsgViewHolder) {
            holder.cancelCallbacks()
        }
    }

    /**
     * Lives as long as the adapter; no method here clears it.
     */
    private val viewTypeCache: MutableMap<String, Int> = HashMap()
}
