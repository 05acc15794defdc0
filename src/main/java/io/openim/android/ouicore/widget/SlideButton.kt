/*
 * A SwitchCompat with its two plain constructors and a listener setter built on the ordinary click
 * listener.
 */
package io.openim.android.ouicore.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

/** 开关按钮：点击切换选中状态后，把新状态交给 [setOnSlideButtonClickListener] 设置的回调。 */
class SlideButton : SwitchCompat {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Replaces any earlier click listener.
     */
    fun setOnSlideButtonClickListener(listener: (Boolean) -> Unit) {
        setOnClickListener { listener(isChecked) }
    }
}
