// Stand-in for the cn.wandersnail widget library (not served): RoundButton, used by the app's layouts as a plain
// Button (the app sets none of its own attributes in code), written from the app's calls.
package cn.wandersnail.widget.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** A Button; the constructors are the ones layout inflation and code use. */
public class RoundButton extends Button {
    public RoundButton(Context context) {
        super(context);
    }

    public RoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
