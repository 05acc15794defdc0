/*
 * Draws group headers for a RecyclerView in three passes. getItemOffsets reserves headerHeight of
 * space above each group's first item, and onDraw paints a band into that space for visible group
 * starts. onDrawOver then paints the top visible item's header pinned to the top. Group starts
 * come only from callback.getData, which every pass calls again.
 */
package io.openim.android.ouicore.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import io.openim.android.ouicore.utils.Common

/**
 * Letter headers of a grouped list: each item whose [DecorationCallback.getData] differs from the previous
 * item's starts a group and gets a header band with that text above it; the current group's header stays at
 * the top while the list scrolls. Items with an empty text have no header.
 */
class StickyDecoration(context: Context, private val callback: DecorationCallback) : RecyclerView.ItemDecoration() {
    interface DecorationCallback {
        fun getData(position: Int): String
    }

    private val headerHeight = Common.dp2px(28f)
    private val padding = Common.dp2px(16f)
    private val bandPaint = Paint().apply { color = Color.parseColor("#F4F5F7") }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#8E9AB0")
        textSize = 14f * context.resources.displayMetrics.scaledDensity
    }

    /**
     * A group starts where the text is non-empty and the item is at position 0 or differs from the
     * previous one; texts A, A, B start groups at 0 and 2.
     */
    private fun startsGroup(position: Int): Boolean {
        val text = callback.getData(position)
        return text.isNotEmpty() && (position == 0 || callback.getData(position - 1) != text)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION && startsGroup(position)) {
            outRect.top = headerHeight
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position != RecyclerView.NO_POSITION && startsGroup(position)) {
                // The band fills the space reserved by getItemOffsets, directly above the child.
                drawHeader(c, parent, child.top - headerHeight, callback.getData(position))
            }
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Uses the first attached child even when it does not start a group, so scrolling
        // mid-group still shows that group's text.
        val first = parent.getChildAt(0) ?: return
        val position = parent.getChildAdapterPosition(first)
        if (position == RecyclerView.NO_POSITION) return
        val text = callback.getData(position)
        if (text.isEmpty()) return
        var top = 0
        val next = parent.getChildAt(1)
        if (next != null) {
            val nextPosition = parent.getChildAdapterPosition(next)
            if (nextPosition != RecyclerView.NO_POSITION && startsGroup(nextPosition)) {
                // Pushes the pinned header up as the next header nears: with headerHeight 84 and
                // next.top 120, top is -48, so its bottom meets the next header's top at 36.
                top = minOf(0, next.top - 2 * headerHeight)
            }
        }
        drawHeader(c, parent, top, text)
    }

    private fun drawHeader(c: Canvas, parent: RecyclerView, top: Int, text: String) {
        val bottom = top + headerHeight
        c.drawRect(parent.paddingLeft.toFloat(), top.toFloat(), (parent.width - parent.paddingRight).toFloat(), bottom.toFloat(), bandPaint)
        // Lifts the baseline by half the spare height: headerHeight 84 and textSize 42 put it 21
        // above the band's bottom.
        val baseline = bottom - (headerHeight - textPaint.textSize) / 2f
        c.drawText(text, (parent.paddingLeft + padding).toFloat(), baseline, textPaint)
    }
}
