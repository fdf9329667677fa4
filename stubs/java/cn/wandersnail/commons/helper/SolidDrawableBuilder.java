// Stand-in for cn.wandersnail commons-android (not served): builds a solid-colour, optionally rounded StateListDrawable
// (normal/pressed/selected, the normal state optionally with a stroke) from GradientDrawables, written from the app's calls.
package cn.wandersnail.commons.helper;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class SolidDrawableBuilder {
    private int normalColor;
    private Integer pressedColor;
    private Integer selectedColor;
    private int strokeWidth;
    private int strokeColor;
    private float radius;
    /** Per-corner radii (top-left, top-right, bottom-right, bottom-left), or null for {@link #radius}. */
    private float[] corners;

    public int getNormalColor() {
        return normalColor;
    }

    public SolidDrawableBuilder setNormalColor(int color) {
        normalColor = color;
        return this;
    }

    /** Normal fill with a stroke of {@code strokeWidth} px in {@code strokeColor}. */
    public SolidDrawableBuilder setNormalColor(int color, int strokeWidth, int strokeColor) {
        normalColor = color;
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
        return this;
    }

    public int getPressedColor() {
        return pressedColor == null ? 0 : pressedColor;
    }

    public SolidDrawableBuilder setSelectedColor(int color) {
        selectedColor = color;
        return this;
    }

    public SolidDrawableBuilder setPressedColor(int color) {
        pressedColor = color;
        return this;
    }

    /** Corner radius in px for all corners. */
    public SolidDrawableBuilder round(float radius) {
        this.radius = radius;
        this.corners = null;
        return this;
    }

    /** Corner radii in px: top-left, top-right, bottom-right, bottom-left. */
    public SolidDrawableBuilder round(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        this.corners = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        return this;
    }

    /** Corner radius in px for all corners. */
    public SolidDrawableBuilder round(int radius) {
        return round((float) radius);
    }

    private GradientDrawable solid(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        d.setColor(color);
        if (corners != null) {
            d.setCornerRadii(corners.clone());
        } else {
            d.setCornerRadius(radius);
        }
        return d;
    }

    public Drawable build() {
        StateListDrawable drawable = new StateListDrawable();
        if (pressedColor != null) {
            drawable.addState(new int[]{android.R.attr.state_pressed}, solid(pressedColor));
        }
        if (selectedColor != null) {
            drawable.addState(new int[]{android.R.attr.state_selected}, solid(selectedColor));
        }
        GradientDrawable normal = solid(normalColor);
        if (strokeWidth > 0) {
            normal.setStroke(strokeWidth, strokeColor);
        }
        drawable.addState(new int[]{}, normal);
        return drawable;
    }
}
