/*
 * Draws a vertical strip of the letters A to Z followed by '#', splitting the padded height into
 * equal rows, and lets the user pick a row by touch. Touch-down and move turn the finger's y into
 * a row index, store it in selectedIndex, redraw and report the letter once per change. Lifting or
 * cancelling clears the selection when auto-cancel is on. onDraw reads selectedIndex to paint a
 * filled circle behind the chosen letter, and setIndex highlights a letter from code without
 * firing any listener.
 */
package com.telrotro.shybase.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat

import apkmanager.stringen.v1.H7f96fc5e

import io.openim.android.ouicore.R

import kotlin.math.min

class IndexView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * 27 entries, with '#' at index 26; the row math in onDraw and onTouchEvent both divide the
     * padded height by this size.
     */
    private val letters = (('A'..'Z').toMutableList() + '#').toList()
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val selectedBgPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * -1 matches no row, so onDraw paints every letter in textColor and draws no circle.
     */
    private var selectedIndex = -1

    // 可定制属性
    private var textSize: Float = 45f

    private var textColor: Int = ContextCompat.getColor(context, R.color.color_8E9AB0)
    private var selectedTextColor: Int = ContextCompat.getColor(context, R.color.color_FFFFFF)
    private var selectedBackgroundColor = ContextCompat.getColor(context, R.color.brand_primary)
    private val textBounds = android.graphics.Rect()
    private var isAutoCancel = true

    var onLetterSelectedListener: ((String) -> Unit)? = null
    var onSelectionReleasedListener: (() -> Unit)? = null

    init {
        // 解析 XML 属性
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, com.telrotro.shybase.R.styleable.IndexView, 0, 0)
            textColor = a.getColor(com.telrotro.shybase.R.styleable.IndexView_android_textColor, textColor)
            textSize = a.getDimension(com.telrotro.shybase.R.styleable.IndexView_android_textSize, textSize)
            selectedTextColor =
                a.getColor(com.telrotro.shybase.R.styleable.IndexView_selectedTextColor, selectedTextColor)
            selectedBackgroundColor = a.getColor(
                com.telrotro.shybase.R.styleable.IndexView_selectedBackgroundColor, selectedBackgroundColor
            )
            a.recycle()
        }

        // The paint is set up after the attributes are read so XML values take effect; centered
        // alignment makes drawText's x the middle of each letter.
        textPaint.textSize = textSize
        textPaint.textAlign = Paint.Align.CENTER
        selectedBgPaint.color = selectedBackgroundColor
        isAutoCancel = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Example: height 540 with no padding gives 27 rows of 20 px each.
        val itemHeight =
            (height - paddingTop - paddingBottom) / letters.size.toFloat()
        val centerX = width / 2f

        // 能在容器宽/高中放下所有元素的最大圆
        val maxRadius = (width - paddingLeft - paddingRight) / 2f
        // Used as the circle's radius: the smaller of 80% of half the content width and itemHeight
        // / 2.2; with 20 px rows in a wide view that is about 9.1 px, so neighbouring circles
        // cannot overlap.
        val diameter = min((maxRadius * 0.8f).toDouble(), (itemHeight / 2.2f).toDouble()).toFloat()
        for (i in letters.indices) {
            // The baseline y below is the row's middle shifted by half the font height minus the
            // descent, which centers the glyph vertically in its row.
            val text = letters[i].toString()
            // 加个绘制偏移
            val y = paddingTop + i * itemHeight + itemHeight / 2 + textPaint.fontMetrics.let {
                (it.bottom - it.top) / 2 - it.bottom
            }

            // Ascent is negative, so adding half of it raises the circle's center from the
            // baseline toward the middle of the glyph.
            if (i == selectedIndex) {
                canvas.drawCircle(
                    centerX,
                    y + textPaint.fontMetrics.ascent / 2,
                    diameter,
                    selectedBgPaint
                )
                textPaint.color = selectedTextColor
            } else {
                textPaint.color = textColor
            }
            canvas.drawText(text, centerX, y, textPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Preferred width is the bounds width of one measured character at the current text size
        // plus horizontal padding; height asks only for the suggested minimum, so the parent's
        // spec usually decides it.
        textPaint.getTextBounds(H7f96fc5e._se_v1("").intern(), 0, 1, textBounds)
        val width = textBounds.width()
        val desiredWidth = width + paddingLeft + paddingRight
        val desiredHeight = suggestedMinimumHeight
        setMeasuredDimension(
            resolveSize(desiredWidth, widthMeasureSpec),
            resolveSize(desiredHeight, heightMeasureSpec)
        )
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                val y = event.y
                val itemHeight =
                    (height - paddingTop - paddingBottom) / letters.size.toFloat()
                // Example: 20 px rows, no padding, y = 65 gives 3.25, so index 3 ('D'); a y above
                // or below the strip is clamped to 0 or 26, so dragging off the ends keeps
                // selecting an end letter.
                val index = ((y - paddingTop) / itemHeight).toInt().coerceIn(letters.indices)

                // The listener fires only when the row changes, so moving within one row does not
                // repeat the callback.
                if (index != selectedIndex) {
                    selectedIndex = index
                    onLetterSelectedListener?.invoke(letters[selectedIndex].toString())
                    invalidate()
                }
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // With auto-cancel off, the highlight stays after the finger lifts, the release
                // listener is not called and false is returned.
                if (isAutoCancel) {
                    selectedIndex = -1
                    onSelectionReleasedListener?.invoke()
                    invalidate()
                    return true
                }
                return false
            }
        }
        return super.onTouchEvent(event)
    }

    fun setAutoCancel(isCancel: Boolean) {
        isAutoCancel = isCancel
    }

    /**
     * Compares the whole string with each letter, so a lowercase or multi-character word matches
     * nothing and the current selection stays as it was.
     */
    fun setIndex(word: String) {
        letters.forEachIndexed { index, s ->
            if (s.toString() == word) {
                this.selectedIndex = index
                invalidate()
                return
            }
        }
    }
}
