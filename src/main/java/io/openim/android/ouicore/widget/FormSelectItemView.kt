/*
 * Builds a vertical selection row with a label, a select area showing text, an optional icon and
 * an arrow, plus an error line, styled from XML attributes when given. The JvmOverloads
 * constructor sends every overload into the same init, which clears the children, inflates the
 * binding, caches the three select views and then reads the attributes. The public setters work
 * through those cached references, so they take effect only after initViews has run.
 */
package io.openim.android.ouicore.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import io.openim.android.ouicore.R
import io.openim.android.ouicore.databinding.ViewFormSelectItemBinding

/**
 * 通用选择项组件
 * 显示标签、当前选择内容（文字+图标）、箭头图标
 */
class FormSelectItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: ViewFormSelectItemBinding
    /**
     * Set from the binding in initViews; the private setter keeps outside code from swapping these
     * views.
     */
    var selectTextView: TextView? = null
        private set
    var selectIconView: ImageView? = null
        private set
    var arrowView: ImageView? = null
        private set

    init {
        init(context, attrs)
    }

    protected fun init(context: Context, attrs: AttributeSet?) {
        // 设置为垂直方向
        orientation = VERTICAL
        // Clears any existing children so the inflated layout is the only content.
        removeAllViews()

        // 使用 DataBinding 方式
        val inflater = LayoutInflater.from(context)
        binding = ViewFormSelectItemBinding.inflate(inflater, this, true)

        // 初始化 View 引用
        initViews()

        // 读取自定义属性
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.FormSelectItemView)

            // 设置标签文字
            val labelText = typedArray.getString(R.styleable.FormSelectItemView_labelText)
            // Null or empty label text keeps the layout's own label.
            if (!TextUtils.isEmpty(labelText)) {
                binding.labelTextView.text = labelText
            }

            // 设置标签文字颜色
            val labelColor = typedArray.getColor(
                R.styleable.FormSelectItemView_labelTextColor,
                ContextCompat.getColor(context, R.color.color_FF000000)
            )
            binding.labelTextView.setTextColor(labelColor)

            // 设置标签文字大小
            val labelSize = typedArray.getDimension(R.styleable.FormSelectItemView_labelTextSize, 14f)
            // Same px handling as the label in the input field: the 14f fallback means 14 px.
            binding.labelTextView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, labelSize)

            // 设置选择文字
            typedArray.getString(R.styleable.FormSelectItemView_selectText)?.let {
                setSelectText(it)
            }

            // 设置选择图标
            val iconRes = typedArray.getResourceId(R.styleable.FormSelectItemView_selectIcon, 0)
            // A value of 0 means no resource was given, and the icon is left as the layout has it.
            if (iconRes != 0) {
                setSelectIcon(iconRes)
            }

            // 控制选择图标显示
            val showSelectIcon = typedArray.getBoolean(R.styleable.FormSelectItemView_showSelectIcon, true)
            // This is applied after the icon, so false hides a given icon, while true, the
            // default, shows the icon view even when no resource was set.
            showSelectIcon(showSelectIcon)

            // 控制箭头显示
            val showArrow = typedArray.getBoolean(R.styleable.FormSelectItemView_showArrow, true)
            showArrow(showArrow)

            // 设置选择文字颜色
            val selectTextColor = typedArray.getColor(
                R.styleable.FormSelectItemView_selectTextColor,
                ContextCompat.getColor(context, R.color.color_8E9AB0)
            )
            setSelectTextColor(selectTextColor)

            // 设置选择布局背景
            typedArray.getDrawable(R.styleable.FormSelectItemView_selectLayoutBackground)?.let {
                binding.selectLayout.background = it
            }

            //是否显示Label
            val isShowLabel = typedArray.getBoolean(R.styleable.FormSelectItemView_isShowLabel, true)
            binding.labelTextView.visibility = if (isShowLabel) VISIBLE else GONE

            typedArray.recycle()
        }
    }

    protected fun initViews() {
        // 获取各个 View 的引用，可用于后续动态修改
        selectTextView = binding.tvSelectText
        selectIconView = binding.ivSelectIcon
        arrowView = binding.ivArrow
    }

    /**
     * 获取选择文字
     */
    fun getSelectText(): String {
        // Returns an empty string when the text view is not yet set.
        return selectTextView?.text?.toString() ?: ""
    }

    fun hideError() {
        binding.errorTextView.visibility = GONE
    }

    fun setLabelText(text: CharSequence?) {
        binding.labelTextView.text = text
    }

    fun setSelectIcon(iconRes: Int) {
        selectIconView?.apply {
            // Resource 0 hides the icon rather than clearing its image.
            if (iconRes != 0) {
                setImageResource(iconRes)
                visibility = VISIBLE
            } else {
                visibility = GONE
            }
        }
    }

    /**
     * 设置选择文字
     */
    fun setSelectText(text: String?) {
        selectTextView?.apply {
            // Null or empty text is ignored: the old text stays and visibility is unchanged, so
            // this cannot clear a selection.
            if (!text.isNullOrEmpty()) {
                setText(text)
                visibility = VISIBLE
            }
        }
    }

    fun setSelectTextColor(color: Int) {
        selectTextView?.setTextColor(color)
    }

    fun showArrow(show: Boolean) {
        arrowView?.visibility = if (show) VISIBLE else GONE
    }

    fun showError(errorText: String?) {
        // Empty text keeps the previous message; the line is shown either way and stays visible
        // until hideError is called.
        if (!TextUtils.isEmpty(errorText)) binding.errorTextView.text = errorText
        binding.errorTextView.visibility = VISIBLE
    }

    /**
     * 控制选择图标显示
     */
    fun showSelectIcon(show: Boolean) {
        selectIconView?.visibility = if (show) VISIBLE else GONE
    }


}
