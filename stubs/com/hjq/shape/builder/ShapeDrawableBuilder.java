/*
 * Stand-in for com.hjq.shape.builder.ShapeDrawableBuilder of the ShapeView library (com.hjq.shape), which no
 * registry here serves. It keeps a shape's solid colour and corner radius and sets them on its view as a
 * GradientDrawable background. Members: setSolidColor(int) (called by ouicore's UserOnlineStatusUi and shybase's
 * CommonDialogShowUtils), setRadius(float) and clearBackground() (called by the app's screens), intoBackground().
 */
package com.hjq.shape.builder;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class ShapeDrawableBuilder {

    private final View view;
    private Integer solidColor;
    private float radius;

    public ShapeDrawableBuilder(View view) {
        this.view = view;
    }

    public ShapeDrawableBuilder setSolidColor(int color) {
        this.solidColor = color;
        return this;
    }

    public Integer getSolidColor() {
        return solidColor;
    }

    public ShapeDrawableBuilder setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    public float getTopLeftRadius() {
        return radius;
    }

    /** Removes the view's background and forgets the shape. */
    public void clearBackground() {
        solidColor = null;
        radius = 0f;
        view.setBackground(null);
    }

    /** Builds the shape drawable from the current settings. */
    public GradientDrawable buildBackgroundDrawable() {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        if (solidColor != null) d.setColor(solidColor);
        if (radius > 0f) d.setCornerRadius(radius);
        return d;
    }

    /** Sets the built drawable as the view's background. */
    public void intoBackground() {
        view.setBackground(buildBackgroundDrawable());
    }
}
