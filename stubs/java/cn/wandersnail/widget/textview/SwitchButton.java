// Stand-in for the cn.wandersnail widget library (not served here): SwitchButton, an on/off switch drawn as
// a rounded track with a sliding thumb, written from the app's calls.
package cn.wandersnail.widget.textview;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CompoundButton;

/**
 * A CompoundButton (isChecked, setChecked, toggle on click, setOnCheckedChangeListener all come from
 * CompoundButton). It draws a pill-shaped track, grey when off and in the theme's accent colour when
 * on, with a white round thumb that slides to the right when checked. Text is not shown.
 */
public class SwitchButton extends CompoundButton {
    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private int onColor;
    private int offColor;
    private int thumbColor;
    /** 0 = thumb fully left (off), 1 = fully right (on). */
    private float position;
    private ValueAnimator animator;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        onColor = a.getColor(0, 0xFF2196F3);
        a.recycle();
        offColor = 0xFFBDBDBD;
        thumbColor = Color.WHITE;
        setClickable(true);
        setFocusable(true);
        position = isChecked() ? 1f : 0f;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Sets the state without the sliding animation. */
    public void setCheckedImmediately(boolean checked) {
        setChecked(checked);
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        position = checked ? 1f : 0f;
        invalidate();
    }

    @Override
    public void setChecked(boolean checked) {
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (paint == null) {
            // Called from CompoundButton's constructor, before this class is set up.
            return;
        }
        float target = checked ? 1f : 0f;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (changed && isAttachedToWindow() && isLaidOut()) {
            animator = ValueAnimator.ofFloat(position, target);
            animator.setDuration(150);
            animator.addUpdateListener(animation -> {
                position = (float) animation.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            position = target;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = Math.round(dp(48)) + getPaddingLeft() + getPaddingRight();
        int height = Math.round(dp(28)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        if (right <= left || bottom <= top) {
            return;
        }
        // Keep the track's aspect no wider than 2:1 and centre it.
        float height = Math.min(bottom - top, (right - left) / 1.6f);
        float width = Math.min(right - left, height * 2f);
        float cx = (left + right) / 2f;
        float cy = (top + bottom) / 2f;
        track.set(cx - width / 2f, cy - height / 2f, cx + width / 2f, cy + height / 2f);
        int alpha = isEnabled() ? 255 : 128;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor((Integer) EVALUATOR.evaluate(position, offColor, onColor));
        paint.setAlpha(alpha);
        canvas.drawRoundRect(track, height / 2f, height / 2f, paint);
        float inset = Math.max(1f, height * 0.1f);
        float radius = height / 2f - inset;
        float startX = track.left + inset + radius;
        float endX = track.right - inset - radius;
        paint.setColor(thumbColor);
        paint.setAlpha(alpha);
        canvas.drawCircle(startX + (endX - startX) * position, cy, radius, paint);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }
}
