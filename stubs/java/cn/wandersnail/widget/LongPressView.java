// Stand-in for the cn.wandersnail widget library (not served here): LongPressView, a view whose long-click
// fires only after the finger has stayed down for a set time, written from the app's calls.
package cn.wandersnail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * The OnLongClickListener runs once the finger has stayed down on the view for the long-press
 * duration (the system long-press timeout until setOnLongPressDuration is called). Lifting the finger
 * earlier, or sliding it off the view, cancels it; lifting it earlier counts as a click.
 */
public class LongPressView extends View {
    private long longPressDuration = ViewConfiguration.getLongPressTimeout();
    private boolean longPressFired;
    private boolean tracking;
    private final Runnable longPressRunnable = () -> {
        if (tracking) {
            longPressFired = true;
            performLongClick();
        }
    };

    public LongPressView(Context context) {
        super(context);
    }

    public LongPressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LongPressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** How long, in ms, the finger must stay down before the OnLongClickListener runs. */
    public void setOnLongPressDuration(long millis) {
        this.longPressDuration = Math.max(0, millis);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return isClickable() || isLongClickable();
        }
        if (!isClickable() && !isLongClickable()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = true;
                longPressFired = false;
                setPressed(true);
                removeCallbacks(longPressRunnable);
                if (isLongClickable()) {
                    postDelayed(longPressRunnable, longPressDuration);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (tracking && !inside(event.getX(), event.getY())) {
                    cancel();
                }
                return true;
            case MotionEvent.ACTION_UP:
                boolean click = tracking && !longPressFired;
                cancel();
                if (click && isClickable()) {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                cancel();
                return true;
            default:
                return true;
        }
    }

    private boolean inside(float x, float y) {
        float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        return x >= -slop && y >= -slop && x < getWidth() + slop && y < getHeight() + slop;
    }

    private void cancel() {
        tracking = false;
        removeCallbacks(longPressRunnable);
        setPressed(false);
    }

    @Override
    protected void onDetachedFromWindow() {
        cancel();
        super.onDetachedFromWindow();
    }
}
