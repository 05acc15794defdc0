/*
 * Stand-in for com.drake.brv.DefaultDecoration of BRV (com.drake.brv), which no registry here serves: the
 * receiver of RecyclerView.divider {} (WithdrawalWalletActivity sets setDivider(20), includeVisible and
 * orientation). It spaces the items by the divider width and draws nothing (no colour is set by the callers).
 */
package com.drake.brv

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.annotaion.DividerOrientation

class DefaultDecoration(private val context: Context) : RecyclerView.ItemDecoration() {

    private var size = 1

    /** Whether the outer edges of the list get the divider space too. */
    var includeVisible = false

    var orientation = DividerOrientation.HORIZONTAL

    /** The divider's width, in pixels, or in dp when [dp] is true. */
    fun setDivider(width: Int = 1, dp: Boolean = false) {
        size = if (dp) Math.round(width * context.resources.displayMetrics.density) else width
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val count = parent.adapter?.itemCount ?: 0
        val first = position == 0
        val last = position == count - 1
        when (orientation) {
            DividerOrientation.HORIZONTAL -> {
                if (first && includeVisible) outRect.top = size
                if (!last || includeVisible) outRect.bottom = size
            }
            DividerOrientation.VERTICAL -> {
                if (first && includeVisible) outRect.left = size
                if (!last || includeVisible) outRect.right = size
            }
            DividerOrientation.GRID -> {
                val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
                val column = position % spanCount
                if (includeVisible) {
                    outRect.left = size - column * size / spanCount
                    outRect.right = (column + 1) * size / spanCount
                    if (position < spanCount) outRect.top = size
                    outRect.bottom = size
                } else {
                    outRect.left = column * size / spanCount
                    outRect.right = size - (column + 1) * size / spanCount
                    if (position >= spanCount) outRect.top = size
                }
            }
        }
    }
}
