/*
 * Draws a scrolling bar graph of recording loudness with text over its middle. startRecord posts a
 * Runnable that, while isRecording is true, samples the amplitude provider every 100 ms. Each
 * sample shifts the 20 stored levels one place left, puts the new value last and redraws.
 * stopRecord ends the sampling. Before a provider is set, every sample is 0.
 */
package io.openim.android.ouiconversation.voice

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** The recording panel's wave: bars that follow the recorder's amplitude, with the countdown text in the middle. */
class LineWaveVoiceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF2E7DF6.toInt(); textAlign = Paint.Align.CENTER }
    private val levels = FloatArray(BARS)
    private var text: String = ""
    private var amplitudeProvider: (() -> Float)? = null
    var isRecording = false
        private set

    private val tick = object : Runnable {
        override fun run() {
            if (!isRecording) return
            System.arraycopy(levels, 1, levels, 0, BARS - 1)
            // Samples are clamped to 0..1, and the newest always goes into the last slot.
            levels[BARS - 1] = (amplitudeProvider?.invoke() ?: 0f).coerceIn(0f, 1f)
            invalidate()
            postDelayed(this, 100)
        }
    }

    fun setAmplitudeProvider(provider: () -> Float) {
        amplitudeProvider = provider
    }

    fun setText(text: String) {
        this.text = text
        invalidate()
    }

    fun startRecord() {
        isRecording = true
        levels.fill(0f)
        // Removing before posting keeps a repeated startRecord from running two ticks at once.
        removeCallbacks(tick)
        post(tick)
    }

    fun stopRecord() {
        isRecording = false
        removeCallbacks(tick)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val half = width / 2f
        val textWidth = paint.measureText(text) + 16f
        // The left half of the bars shares the space between the edge and the text. Example: width
        // 400 and a 84 px text (100 with padding) give (200 − 50) / 10 = 15 px per slot, with each
        // bar half that wide.
        val step = (half - textWidth / 2) / (BARS / 2)
        val mid = height / 2f
        for (i in 0 until BARS) {
            // A bar spans up to half the height above and below the middle, and at least 2 px, so
            // silence still draws a line.
            val h = (levels[i] * height / 2).coerceAtLeast(2f)
            // Bars 0..9 are placed from the left edge and bars 10..19 from the right edge; bar 19
            // starts one step in from the right.
            val x = if (i < BARS / 2) i * step else width - (BARS - i) * step
            canvas.drawRect(x, mid - h, x + step / 2, mid + h, paint)
        }
        paint.textSize = height / 3f
        canvas.drawText(text, half, mid + paint.textSize / 3, paint)
    }

    private companion object {
        const val BARS = 20
    }
}
