// Stand-in for cn.wandersnail commons-android (not served): builds a gradient, optionally rounded
// StateListDrawable (normal/pressed colours) from GradientDrawables, written from the app's calls.
package cn.wandersnail.commons.helper;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class GradientDrawableBuilder {
    private GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
    private int[] normalColors = new int[]{0, 0};
    private int[] pressedColors;
    private float radius;

    public GradientDrawableBuilder setOrientation(GradientDrawable.Orientation orientation) {
        this.orientation = orientation;
        return this;
    }

    public GradientDrawableBuilder setNormalColors(int[] colors) {
        normalColors = colors;
        return this;
    }

    public GradientDrawableBuilder setPressedColors(int[] colors) {
        pressedColors = colors;
        return this;
    }

    /** Corner radius in px for all corners. */
    public GradientDrawableBuilder round(float radius) {
        this.radius = radius;
        return this;
    }

    private GradientDrawable gradient(int[] colors) {
        GradientDrawable d = new GradientDrawable(orientation, colors.clone());
        d.setShape(GradientDrawable.RECTANGLE);
        d.setCornerRadius(radius);
        return d;
    }

    public Drawable build() {
        StateListDrawable drawable = new StateListDrawable();
        if (pressedColors != null) {
            drawable.addState(new int[]{android.R.attr.state_pressed}, gradient(pressedColors));
        }
        drawable.addState(new int[]{}, gradient(normalColors));
        return drawable;
    }
}
