/*
 * Shows QuestionBean rows in a focusable popup that outside touches dismiss, and places it under
 * an anchor view. setData fills the same items list the adapter was built over. A tap reports the
 * item's position and the item to the listener, then closes the popup. The listener is read when
 * the tap happens, so it can be set before or after the data.
 */
package com.telrotro.app.ui.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrotro.app.bean.QuestionBean

/**
 * 通用下拉弹窗：以列表展示 [QuestionBean]，点选一项后回调并关闭（供 [CommonSelector] 使用）。
 */
class CommonPopupWindow(context: Context, width: Int, height: Int) : android.widget.PopupWindow(width, height) {

    interface OnItemSelectedListener {
        fun onItemSelected(position: Int, item: QuestionBean?)
    }

    private val items = mutableListOf<QuestionBean>()
    private val listView = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
    private var listener: OnItemSelectedListener? = null

    init {
        contentView = listView
        isFocusable = true
        isOutsideTouchable = true
        // A background drawable is set, which PopupWindow needs on older Android versions for
        // outside touches to dismiss it.
        setBackgroundDrawable(ColorDrawable(0xFFFFFFFF.toInt()))
        listView.adapter = QuestionAdapter(items, object : QuestionAdapter.OnQuestionClickListener {
            override fun onQuestionClick(question: QuestionBean?) {
                // The position comes from indexOf, so it is the index of the first equal item, or
                // -1 when the question is null or no longer in the list.
                listener?.onItemSelected(items.indexOf(question), question)
                dismiss()
            }
        })
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener?) {
        this.listener = listener
    }

    fun setData(data: List<QuestionBean>?) {
        items.clear()
        data?.let { items.addAll(it) }
        // The list is changed in place because the adapter holds this same instance, then the
        // whole adapter is notified. Null data leaves the list empty.
        listView.adapter?.notifyDataSetChanged()
    }

    fun setPopupWidth(width: Int) {
        this.width = width
    }

    fun setPopupHeight(height: Int) {
        this.height = height
    }

    /** 显示在 [view] 下方，偏移 ([x], [y]) */
    fun showBelow(view: View, x: Int, y: Int) = showAsDropDown(view, x, y)

    /** 显示在 [anchor] 下方，与 [view] 左对齐 */
    fun showBelowView(view: View, anchor: View) {
        // Both positions are screen coordinates. The x offset is the view's left minus the
        // anchor's left. For example, a view at x=40 and an anchor at x=100 give -60, so the popup
        // lines up with the view's left edge while it still drops below the anchor.
        val viewPos = IntArray(2).also { view.getLocationOnScreen(it) }
        val anchorPos = IntArray(2).also { anchor.getLocationOnScreen(it) }
        showAsDropDown(anchor, viewPos[0] - anchorPos[0], 0)
    }
}
