// Stand-in for the cn.wandersnail widget library (not served): RoundTextView, used by the app's layouts as a plain
// TextView (the app sets none of its own attributes in code), written from the app's calls.
package cn.wandersnail.widget.textview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView; the constructors are the ones layout inflation and code use. */
public class RoundTextView extends TextView {
    public RoundTextView(Context context) {
        super(context);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Redraws the background as a rounded shape (half the height as radius) in its current colour. */
    public void updateBackground() {
        if (getBackground() instanceof ColorDrawable) {
            GradientDrawable round = new GradientDrawable();
            round.setColor(((ColorDrawable) getBackground()).getColor());
            round.setCornerRadius(getHeight() / 2f);
            setBackground(round);
        }
        invalidate();
    }
}
