/*
 * Stand-in for com.hjq.shape.view.ShapeView of the ShapeView library (com.hjq.shape), which no registry here
 * serves. A plain View whose background is drawn by a ShapeDrawableBuilder; only what ouicore calls
 * (UserOnlineStatusUi: getShapeDrawableBuilder().setSolidColor(color).intoBackground()). The library's
 * shape_* XML attributes are not read (no declare-styleable of them is in the resources).
 */
package com.hjq.shape.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.hjq.shape.builder.ShapeDrawableBuilder;

public class ShapeView extends View {

    private final ShapeDrawableBuilder shapeDrawableBuilder;

    public ShapeView(Context context) {
        this(context, null);
    }

    public ShapeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ShapeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        shapeDrawableBuilder = new ShapeDrawableBuilder(this);
    }

    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        return shapeDrawableBuilder;
    }
}
