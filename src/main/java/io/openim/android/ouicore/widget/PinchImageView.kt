/*
 * Applies pinch zoom through the image matrix: touch events feed a ScaleGestureDetector, whose
 * steps reach zoomBy, which tracks the running scale.
 */
package io.openim.android.ouicore.widget

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/** An image that zooms with two fingers (1x to [MAX_SCALE]) around the fingers' focus; a tap is a click. */
class PinchImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    private val zoom = Matrix()
    var scale = 1f
        private set

    private val detector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(d: ScaleGestureDetector): Boolean {
            zoomBy(d.scaleFactor, d.focusX, d.focusY)
            return true
        }
    })

    init {
        scaleType = ScaleType.MATRIX
    }

    /** Zooms by [factor] around ([px], [py]), kept within 1x..[MAX_SCALE]. */
    fun zoomBy(factor: Float, px: Float, py: Float) {
        val next = (scale * factor).coerceIn(1f, MAX_SCALE)
        // This is the ratio left after clamping: scale 3.5 with factor 1.5 gives next 4 and
        // applied about 1.14.
        val applied = next / scale
        scale = next
        zoom.postScale(applied, applied, px, py)
        // At 1x, resetting to identity drops any shift left by zooming around off-centre points.
        if (scale == 1f) zoom.reset()
        imageMatrix = zoom
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        detector.onTouchEvent(event)
        // Single-finger events outside a pinch go to ImageView, so taps still click; otherwise,
        // when zoomed in, the parent may not intercept.
        if (event.pointerCount == 1 && !detector.isInProgress) return super.onTouchEvent(event)
        parent?.requestDisallowInterceptTouchEvent(scale > 1f)
        return true
    }

    companion object {
        const val MAX_SCALE = 4f
    }
}
