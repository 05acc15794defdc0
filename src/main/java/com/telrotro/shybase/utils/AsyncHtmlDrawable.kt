/*
 * Acts as a placeholder drawable whose drawing, alpha, color filter and opacity forward to a
 * drawable supplied later through update; until then it draws nothing and reports itself
 * translucent.
 */
package com.telrotro.shybase.utils

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

/**
 * 异步 HTML 图片 Drawable，真正的像素绘制委托给解码完成后的 [Drawable]。
 */
internal class AsyncHtmlDrawable : BitmapDrawable() {
    private var wrapped: Drawable? = null

    override fun draw(canvas: Canvas) {
        wrapped?.draw(canvas)
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = wrapped?.opacity ?: PixelFormat.TRANSLUCENT

    override fun setAlpha(alpha: Int) { wrapped?.alpha = alpha }
    override fun setColorFilter(colorFilter: ColorFilter?) { wrapped?.colorFilter = colorFilter }

    /**
     * Gives the wrapped drawable and this one the same bounds from the origin, so the wrapped
     * drawable fills this one.
     */
    fun update(drawable: Drawable, width: Int, height: Int) {
        wrapped = drawable
        drawable.setBounds(0, 0, width, height)
        setBounds(0, 0, width, height)
    }
}
