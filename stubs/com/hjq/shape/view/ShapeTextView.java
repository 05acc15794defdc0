/*
 * Stand-in for com.hjq.shape.view.ShapeTextView of the ShapeView library (com.hjq.shape), which no registry here
 * serves: a TextView whose background is drawn by a ShapeDrawableBuilder, as ShapeView's. Only what the app's
 * meeting room calls (getShapeDrawableBuilder().setRadius(r).intoBackground()). The library's shape_* XML
 * attributes are not read.
 */
package com.hjq.shape.view;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;
import com.hjq.shape.builder.ShapeDrawableBuilder;

public class ShapeTextView extends AppCompatTextView {

    private final ShapeDrawableBuilder shapeDrawableBuilder;

    public ShapeTextView(Context context) {
        this(context, null);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shapeDrawableBuilder = new ShapeDrawableBuilder(this);
    }

    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        return shapeDrawableBuilder;
    }
}
