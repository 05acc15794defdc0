/*
 * A settings row that works as a vertical LinearLayout: it inflates its own layout binding and,
 * when XML attributes are given, applies the left icon, title, right text, right icon, arrow and
 * two text colours from them. After construction, the public setters switch each part's image,
 * text or visibility. The getters hand out the inner views for anything the setters don't cover,
 * and changes made through those views skip the setters' show and hide rules.
 */
package com.telrotro.shybase.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.telrotro.shybase.R
import com.telrotro.shybase.databinding.ViewSettingItemBinding
import com.telrotro.shybase.utils.gone
import com.telrotro.shybase.utils.visible
import com.telrotro.shybase.utils.visibleOrGone

class SettingItemView : LinearLayout {
    
    /**
     * Assigned in every constructor before init runs, because init and all setters reach the child
     * views only through it.
     */
    private val binding: ViewSettingItemBinding
    
    /**
     * Used when the view is built in code: init gets null, so every child keeps the text, image
     * and visibility that the inflated layout gives it.
     */
    constructor(context: Context) : super(context) {
        orientation = VERTICAL
        // Full width and wrap height are only a starting point; layout params that a parent later
        // applies, as inflation from XML does, replace them.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // attachToParent is true, so the layout's children are added inside this LinearLayout
        // instead of coming back detached.
        binding = ViewSettingItemBinding.inflate(LayoutInflater.from(context), this, true)
        init(null)
    }
    
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        binding = ViewSettingItemBinding.inflate(LayoutInflater.from(context), this, true)
        init(attrs)
    }
    
    /**
     * Repeats the same four setup steps as the other two constructors, so any change to the setup
     * has to be made in all three.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        orientation = VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        binding = ViewSettingItemBinding.inflate(LayoutInflater.from(context), this, true)
        init(attrs)
    }
    
    private fun init(attrs: AttributeSet?) {
        attrs?.let {
            // Reads the SettingItemView styleable set; the TypedArray is recycled at the end of
            // this block, and nothing may read from it after that.
            val typedArray = context.obtainStyledAttributes(it, R.styleable.SettingItemView)
            
            // 图标配置 - 有icon资源ID时设置图标，否则隐藏图标
            val iconId = typedArray.getResourceId(R.styleable.SettingItemView_itemIcon, 0)
            
            // A resource id of 0 means the itemIcon attribute is absent.
            if (iconId != 0) {
                binding.ivIcon.setImageResource(iconId)
            } else {
                binding.ivIcon.gone()
            }

            val title = typedArray.getString(R.styleable.SettingItemView_itemTitle)
            if (title != null) {
                binding.tvTitle.setText(title)
            }
            
            // showIcon 最终决定左侧图标是否显示
            val showIcon = typedArray.getBoolean(R.styleable.SettingItemView_showIcon, false)
            // Example: itemIcon is set but showIcon is missing, so it defaults to false and the
            // icon ends up GONE even though its image was loaded above.
            binding.ivIcon.visibility = if (showIcon) View.VISIBLE else View.GONE
            
            val rightText = typedArray.getString(R.styleable.SettingItemView_rightText)
            // Right text and right icon are only ever made visible here, never hidden; when the
            // attribute is absent, the layout's own visibility stays.
            if (rightText != null) {
                binding.tvRightText.setText(rightText)
                binding.tvRightText.visible()
            }
            
            val rightIconId = typedArray.getResourceId(R.styleable.SettingItemView_rightIcon, 0)
            if (rightIconId != 0) {
                binding.ivRightIcon.setImageResource(rightIconId)
                binding.ivRightIcon.visible()
            }
            
            // The arrow shows by default when the attribute is missing, unlike the left icon.
            val showArrow = typedArray.getBoolean(R.styleable.SettingItemView_showArrow, true)
            binding.ivArrow.visibleOrGone(showArrow)
            
            // 标题颜色配置
            val titleColor = typedArray.getColor(
                R.styleable.SettingItemView_titleTextColor,
                ContextCompat.getColor(context, io.openim.android.ouicore.R.color.color_FF000000)
            )
            binding.tvTitle.setTextColor(titleColor)
            
            // 右侧文字颜色配置
            val rightTextColor = typedArray.getColor(
                R.styleable.SettingItemView_rightTextColor,
                ContextCompat.getColor(context, io.openim.android.ouicore.R.color.color_8E9AB0)
            )
            binding.tvRightText.setTextColor(rightTextColor)
            
            typedArray.recycle()
        }
    }
    
    /**
     * 设置左侧图标资源
     * @param resId 图标资源ID，0表示隐藏图标
     */
    fun setIcon(@DrawableRes resId: Int) {
        // When resId is non-zero, the image is set and the icon shown at once, unlike the XML
        // path, where showIcon can still hide it.
        if (resId != 0) {
            binding.ivIcon.setImageResource(resId)
            binding.ivIcon.visible()
        } else {
            binding.ivIcon.gone()
        }
    }
    
    /**
     * 设置右侧图标资源
     * @param resId 图标资源ID，0表示隐藏图标
     */
    fun setRightIcon(@DrawableRes resId: Int) {
        if (resId != 0) {
            binding.ivRightIcon.setImageResource(resId)
            binding.ivRightIcon.visible()
        } else {
            binding.ivRightIcon.gone()
        }
    }
    
    /**
     * 获取标题TextView，用于直接操作
     */
    fun getTitleView(): TextView = binding.tvTitle
    
    /**
     * 获取右侧文字TextView，用于直接操作
     */
    fun getRightTextView(): TextView = binding.tvRightText
    
    /**
     * 获取左侧图标View，用于直接操作
     */
    fun getIconView(): ImageView = binding.ivIcon
    
    /**
     * 获取右侧图标View，用于直接操作
     */
    fun getRightIconView(): ImageView = binding.ivRightIcon
    
    /**
     * 获取右侧箭头View，用于直接操作
     */
    fun getArrowView(): ImageView = binding.ivArrow
    
    /**
     * 设置标题文字
     */
    fun setTitle(title: String?) {
        // Null clears the title; visibility is never touched here.
        binding.tvTitle.setText(title)
    }
    
    /**
     * 设置右侧文字，为空时隐藏右侧文字
     */
    fun setRightText(text: String?) {
        // Null or empty text hides the view, but blank text such as " " is still set and shown.
        if (!text.isNullOrEmpty()) {
            binding.tvRightText.setText(text)
            binding.tvRightText.visible()
        } else {
            binding.tvRightText.gone()
        }
    }
    /**
     * 显示/隐藏左侧图标
     */
    fun showIcon(show: Boolean) {
        // Only visibility changes: showIcon(true) with no icon ever set shows whatever drawable
        // the layout or an earlier call left.
        binding.ivIcon.visibleOrGone(show)
    }
    
    /**
     * 显示/隐藏右侧箭头
     */
    fun showArrow(show: Boolean) {
        binding.ivArrow.visibleOrGone(show)
    }
}
