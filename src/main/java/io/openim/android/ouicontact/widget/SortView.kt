/*
 * Draws a vertical strip of single-character labels and reports which one a finger is over. The
 * height is split evenly among the characters, and the same split maps a touch's y back to an
 * index, so drawing and hit-testing always agree.
 */
package io.openim.android.ouicontact.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The contact list's letter bar: the letters set by [setLetters], one under the other; touching or sliding over
 * a letter tells the listener that letter and its index.
 */
class SortView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var letters: List<String> = emptyList()
    private var listener: ((String, Int) -> Unit)? = null
    private var current = -1
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#1D6BED")
        textAlign = Paint.Align.CENTER
        textSize = 11f * context.resources.displayMetrics.scaledDensity
    }

    /**
     * Each character of text becomes one entry; an empty string hides the bar and disables touch.
     */
    fun setLetters(text: String) {
        letters = text.map { it.toString() }
        invalidate()
    }

    fun setOnLetterChangedListener(listener: (String, Int) -> Unit) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (letters.isEmpty()) return
        // Each letter gets an equal cell, e.g. 260 px over 26 letters gives 10 px cells.
        val cell = height.toFloat() / letters.size
        letters.forEachIndexed { i, s ->
            canvas.drawText(s, width / 2f, cell * i + (cell + paint.textSize) / 2f, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (letters.isEmpty() || height == 0) return false
        // Up, cancel and other actions reset current, so touching the same letter again fires the
        // listener again.
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // y is scaled to an index: y 135 on a 260 px bar with 26 letters gives 13.5,
                // truncated to 13; coerceIn clamps touches above or below the bar to the first or
                // last letter.
                val index = (event.y / height * letters.size).toInt().coerceIn(0, letters.size - 1)
                // Sliding within one cell fires once, not on every move.
                if (index != current) {
                    current = index
                    listener?.invoke(letters[index], index)
                }
            }
            else -> current = -1
        }
        // Consuming the down event is what makes later move events reach this view.
        return true
    }
}
