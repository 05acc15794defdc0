/*
 * Blocks touches to its children only while intercept is set; otherwise it behaves as a plain
 * LinearLayout.
 */
package io.openim.android.ouicore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/** A LinearLayout that, while intercepting, keeps every touch from its children (a disabled list row). */
public class InterceptLinearLayout extends LinearLayout {
    private boolean intercept;

    public InterceptLinearLayout(Context context) {
        super(context);
    }

    public InterceptLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isIntercept() {
        return intercept;
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    /**
     * Returning true takes the gesture from the children: a child already handling it gets
     * ACTION_CANCEL, and later events come to onTouchEvent here.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return intercept || super.onInterceptTouchEvent(ev);
    }

    /**
     * While intercepting, it consumes the event without calling super, so the layout's own click
     * listener does not fire either.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return intercept || super.onTouchEvent(event);
    }
}
