// Stand-in for cn.wandersnail commons-android (not served): builds a solid-colour, optionally rounded StateListDrawable
// (normal/pressed) from GradientDrawables, written from the app's calls.
package cn.wandersnail.commons.helper;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class SolidDrawableBuilder {
    private int normalColor;
    private Integer pressedColor;
    private float radius;

    public SolidDrawableBuilder setNormalColor(int color) {
        normalColor = color;
        return this;
    }

    public SolidDrawableBuilder setPressedColor(int color) {
        pressedColor = color;
        return this;
    }

    /** Corner radius in px for all corners. */
    public SolidDrawableBuilder round(float radius) {
        this.radius = radius;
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
        d.setCornerRadius(radius);
        return d;
    }

    public Drawable build() {
        StateListDrawable drawable = new StateListDrawable();
        if (pressedColor != null) {
            drawable.addState(new int[]{android.R.attr.state_pressed}, solid(pressedColor));
        }
        drawable.addState(new int[]{}, solid(normalColor));
        return drawable;
    }
}
