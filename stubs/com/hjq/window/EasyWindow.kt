/*
 * Stand-in for com.hjq.window.EasyWindow of the EasyWindow library (com.hjq.window), which no registry here serves.
 * A view shown in a floating window over other apps through the WindowManager (TYPE_APPLICATION_OVERLAY, which
 * needs the overlay permission), with only the members that the app's meeting float window calls: content view,
 * gravity, dragging, show, cancel and isShowing.
 */
package com.hjq.window

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

open class EasyWindow<X : EasyWindow<X>>(context: Context) {

    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private val params = WindowManager.LayoutParams(
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
        PixelFormat.TRANSLUCENT,
    )
    private var contentView: View? = null
    private var draggable = false

    var isShowing: Boolean = false
        private set

    @Suppress("UNCHECKED_CAST")
    private fun self(): X = this as X

    /** Sets the window's content; a showing window swaps it in place. */
    fun setContentView(view: View): X {
        val old = contentView
        contentView = view
        if (draggable) makeDraggable(view)
        if (isShowing && old != null) {
            windowManager.removeViewImmediate(old)
            windowManager.addView(view, params)
        }
        return self()
    }

    fun setGravity(gravity: Int): X {
        params.gravity = gravity
        if (isShowing) contentView?.let { windowManager.updateViewLayout(it, params) }
        return self()
    }

    /** The content view can be dragged with a finger; its children keep their own clicks. */
    fun setDraggable(): X {
        draggable = true
        contentView?.let { makeDraggable(it) }
        return self()
    }

    fun show() {
        val view = contentView ?: return
        if (isShowing) return
        windowManager.addView(view, params)
        isShowing = true
    }

    fun cancel() {
        val view = contentView
        if (isShowing && view != null) windowManager.removeViewImmediate(view)
        isShowing = false
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun makeDraggable(view: View) {
        var lastX = 0f
        var lastY = 0f
        view.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    lastX = event.rawX
                    lastY = event.rawY
                }
                MotionEvent.ACTION_MOVE -> {
                    // END/TOP gravity: x grows to the left
                    params.x -= (event.rawX - lastX).toInt()
                    params.y += (event.rawY - lastY).toInt()
                    lastX = event.rawX
                    lastY = event.rawY
                    if (isShowing) windowManager.updateViewLayout(v, params)
                }
            }
            true
        }
    }
}
