/*
 * Shows a tappable selector that opens a CommonPopupWindow listing QuestionBean items and then
 * displays the chosen item's question text in place of a placeholder. The constructor inflates the
 * binding before init reads the styled attributes, builds the popup and wires the click, dismiss
 * and selection callbacks. Data given to setData is copied into dataList and handed to the popup.
 * A pick made in the popup, or through setSelection, updates selectedItem and selectedPosition and
 * swaps the placeholder for the selected text. Only popup picks reach the external listener, while
 * setSelection and clearSelection change state without notifying it.
 */
package com.telrotro.app.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.telrotro.app.R
import com.telrotro.app.bean.QuestionBean
import com.telrotro.app.databinding.LayoutCommonSelectorBinding

import java.util.Arrays
import java.util.Collections

import q.rorbin.badgeview.DisplayUtil

/**
 * 通用下拉选择器组件
 * 基于CommonPopupWindow实现的下拉选择器
 */

class CommonSelector : LinearLayout {
    /**
     * Refilled in place by each setData and then passed to the popup; setSelection looks up
     * positions and items in this list.
     */
    private var dataList: MutableList<QuestionBean>? = null
    private var placeholderText: String? = null
    /**
     * These sizes start as WRAP_CONTENT when the attribute is absent, and init then replaces them
     * with fixed dp defaults.
     */
    private var popupWidth = 0
    private var popupHeight = 0
    private var showArrow = true

    private val binding: LayoutCommonSelectorBinding
    private var popupWindow: CommonPopupWindow? = null
    private var selectedItem: QuestionBean? = null
    /**
     * -1 means nothing is selected; it is kept in step with selectedItem by every method that
     * changes the selection.
     */
    private var selectedPosition = -1
    private var listener: OnItemSelectedListener? = null
    private var anchorView: View? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // The layout is inflated with attachToParent set to true, so it becomes this
        // LinearLayout's child. The binding must exist before init touches its views.
        binding = LayoutCommonSelectorBinding.inflate(LayoutInflater.from(context), this, true)
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // 从attrs中获取自定义属性
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonSelector)
        placeholderText = typedArray.getString(R.styleable.CommonSelector_placeholderText)
        // With no popupWidth attribute this yields WRAP_CONTENT (-2), which fails the positive
        // check below and becomes 300dp; an explicit 0 is replaced in the same way.
        popupWidth = typedArray.getDimensionPixelSize(R.styleable.CommonSelector_popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupHeight = typedArray.getDimensionPixelSize(R.styleable.CommonSelector_popupHeight, ViewGroup.LayoutParams.WRAP_CONTENT)
        showArrow = typedArray.getBoolean(R.styleable.CommonSelector_showArrow, true)

        // 设置背景
        val background = typedArray.getDrawable(R.styleable.CommonSelector_selectBackground)
        if (background != null) {
            binding.llSelectorContainer.background = background
        }

        // Recycled only after every attribute, including the background drawable, has been read.
        typedArray.recycle()

        // 初始化视图
        if (placeholderText != null) {
            binding.tvPlaceholder.text = placeholderText
        }

        if (!showArrow) {
            binding.ivArrow.visibility = View.GONE
        }

        dataList = ArrayList()

        // 未指定时设置默认宽高
        if (popupWidth <= 0) {
            // Any size that is not positive falls back to 300dp by 200dp, so the popup is built
            // with fixed pixel sizes.
            popupWidth = DisplayUtil.dp2px(context, 300f)
        }
        if (popupHeight <= 0) {
            popupHeight = DisplayUtil.dp2px(context, 200f)
        }

        // 初始化PopupWindow
        popupWindow = CommonPopupWindow(context, popupWidth, popupHeight).apply {
            // The shown text is updated before the external listener is called, so that listener
            // can already read getSelectedItem and getSelectedPosition.
            setOnItemSelectedListener(object : CommonPopupWindow.OnItemSelectedListener {
                override fun onItemSelected(position: Int, item: QuestionBean?) {
                    selectedItem = item
                    selectedPosition = position
                    binding.tvPlaceholder.visibility = View.GONE
                    binding.tvSelectedText.text = item?.question
                    binding.tvSelectedText.visibility = View.VISIBLE

                    if (listener != null) {
                        listener!!.onItemSelected(position, item)
                    }
                }
            })
        }

        // 设置点击事件
        binding.llSelectorContainer.setOnClickListener {
            // Clicks toggle the popup. If it is showing, it is dismissed and the dismiss listener
            // turns the arrow back down; otherwise it is shown and the arrow turns up.
            if (popupWindow != null && popupWindow!!.isShowing()) {
                popupWindow?.dismiss()
            } else {
                showPopupWindow()
                // 旋转箭头
                rotateArrow(true)
            }
        }

        // 设置PopupWindow的dismiss监听
        popupWindow?.setOnDismissListener {
            // Runs on every dismissal, including the one in onDetachedFromWindow, so the arrow
            // returns to 0 degrees.
            rotateArrow(false)
        }
    }

    private fun rotateArrow(isUp: Boolean) {
        // When the arrow is hidden, no animation runs. A rotation of 180 degrees points it up
        // while the popup is open.
        if (showArrow) {
            val rotation = if (isUp) 180f else 0f
            binding.ivArrow.animate()
                .rotation(rotation)
                .setDuration(200)
                .start()
        }
    }

    private fun showPopupWindow() {
        // Copied to a local so that the null check and the call see the same value. With no
        // anchor, the popup shows directly below this view at zero offset.
        val anchor = anchorView
        if (anchor != null) {
            popupWindow?.showBelowView(this, anchor)
        } else {
            popupWindow?.showBelow(this, 0, 0)
        }
    }

    /**
     * 清除选择
     */
    fun clearSelection() {
        selectedItem = null
        selectedPosition = -1
        binding.tvSelectedText.visibility = View.GONE
        binding.tvPlaceholder.visibility = View.VISIBLE
    }

    /**
     * 获取选中的文本
     */
    fun getSelectedText(): String? {
        return if (selectedItem != null) selectedItem!!.question else null
    }

    /**
     * 获取选中的项
     */
    fun getSelectedItem(): QuestionBean? {
        return selectedItem
    }

    /**
     * 获取选中的位置
     */
    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    /**
     * 是否已选择
     */
    override fun isSelected(): Boolean {
        // Overrides View.isSelected so that it means an item has been chosen, not the view's
        // framework selected state.
        return selectedItem != null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 清理PopupWindow
        if (popupWindow != null && popupWindow!!.isShowing()) {
            popupWindow?.dismiss()
        }
    }

    /**
     * 设置锚点视图
     */
    fun setAnchorView(anchorView: View?) {
        this.anchorView = anchorView
    }

    /**
     * 设置数据列表
     */
    fun setData(data: List<QuestionBean>?) {
        // A null list is ignored and keeps the current items, while an empty list clears them.
        if (data != null) {
            dataList?.clear()
            dataList?.addAll(data)
            popupWindow?.setData(dataList)
        }
    }

    /**
     * 设置数据数组
     */
    fun setData(data: Array<QuestionBean>?) {
        if (data != null) {
            dataList?.clear()
            Collections.addAll(dataList, *Arrays.copyOf(data, data.size))
            popupWindow?.setData(dataList)
        }
    }

    /**
     * 设置选择监听器
     */
    fun setOnItemSelectedListener(listener: OnItemSelectedListener?) {
        this.listener = listener
    }

    /**
     * 设置占位符文本
     */
    fun setPlaceholder(placeholder: String?) {
        this.placeholderText = placeholder
        binding.tvPlaceholder.text = placeholder
    }

    /**
     * 设置弹窗高度
     */
    fun setPopupHeight(height: Int) {
        // This changes only the popup; the popupWidth and popupHeight fields keep the values set
        // in init.
        popupWindow?.setPopupHeight(height)
    }

    /**
     * 设置弹窗宽度
     */
    fun setPopupWidth(width: Int) {
        popupWindow?.setPopupWidth(width)
    }

    /**
     * 设置选中状态
     */
    fun setSelection(position: Int) {
        // Out-of-range positions are ignored without notice, for example 3 on a three-item list or
        // -1.
        if (position >= 0 && position < (if (dataList == null) 0 else dataList!!.size)) {
            setSelection(dataList!!.get(position))
        }
    }

    fun setSelection(selection: QuestionBean?) {
        // The item is accepted only if it is in dataList, compared with equals. Its position comes
        // from indexOf, so when there are duplicates the first match wins.
        if (selection != null && dataList != null && dataList!!.contains(selection)) {
            selectedItem = selection
            selectedPosition = if (dataList == null) -1 else dataList!!.indexOf(selection)
            binding.tvPlaceholder.visibility = View.GONE
            binding.tvSelectedText.text = selection.question
            binding.tvSelectedText.visibility = View.VISIBLE
        }
    }

    interface OnItemSelectedListener {
        fun onItemSelected(position: Int, item: QuestionBean?)
    }
}
