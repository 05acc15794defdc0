/*
 * Stand-in for com.hjq.window.EasyWindow of the EasyWindow library (com.hjq.window), which no registry here serves.
 * A view shown in a floating window over other apps through the WindowManager (TYPE_APPLICATION_OVERLAY, which
 * needs the overlay permission), with only the members that the app's meeting float window calls: content view,
 * gravity, dragging, show, cancel and isShowing.
 */
package com.hjq.window;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class EasyWindow<X extends EasyWindow<?>> {

    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            PixelFormat.TRANSLUCENT);
    private View contentView;
    private boolean draggable;
    private boolean showing;
    private float lastX;
    private float lastY;

    public EasyWindow(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    @SuppressWarnings("unchecked")
    private X self() {
        return (X) this;
    }

    /** Sets the window's content; a showing window swaps it in place. */
    public X setContentView(View view) {
        View old = contentView;
        contentView = view;
        if (draggable) makeDraggable(view);
        if (showing && old != null) {
            windowManager.removeViewImmediate(old);
            windowManager.addView(view, params);
        }
        return self();
    }

    public X setGravity(int gravity) {
        params.gravity = gravity;
        if (showing && contentView != null) windowManager.updateViewLayout(contentView, params);
        return self();
    }

    /** The content view can be dragged with a finger; its children keep their own clicks. */
    public X setDraggable() {
        draggable = true;
        if (contentView != null) makeDraggable(contentView);
        return self();
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        if (contentView == null || showing) return;
        windowManager.addView(contentView, params);
        showing = true;
    }

    public void cancel() {
        if (showing && contentView != null) windowManager.removeViewImmediate(contentView);
        showing = false;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void makeDraggable(View view) {
        view.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // END/TOP gravity: x grows to the left.
                    params.x -= (int) (event.getRawX() - lastX);
                    params.y += (int) (event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    if (showing) windowManager.updateViewLayout(v, params);
                    break;
                default:
                    break;
            }
            return true;
        });
    }
}
