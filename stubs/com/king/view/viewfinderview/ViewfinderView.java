/*
 * Stand-in for com.king.view.viewfinderview.ViewfinderView (the viewfinderview library, not served on Maven
 * Central). The served zxing-lite's scan screen and its zxl_camera_scan layout name this type: here it is a plain
 * transparent View over the camera preview; it draws no scan frame.
 */
package com.king.view.viewfinderview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ViewfinderView extends View {
    public ViewfinderView(Context context) {
        super(context);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewfinderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
