// Stand-in for the cn.wandersnail widget library (not served): RoundImageView, used by the app's layouts as
// a plain ImageView (the app sets none of its own attributes in code), written from the app's calls.
package cn.wandersnail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView; the constructors are the ones layout inflation and code use. */
public class RoundImageView extends ImageView {
    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
