// Stand-in for enviews (moe.codeest:enviews, the GSYVideoPlayer start button, not served here): a round
// play/pause button, written from the app's calls.
package moe.codeest.enviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a ring with a play triangle while paused ({@link #STATE_PAUSE}) and two pause bars while
 * playing ({@link #STATE_PLAY}); {@link #play()} and {@link #pause()} switch the state.
 */
public class ENPlayView extends View {
    public static final int STATE_PLAY = 1;
    public static final int STATE_PAUSE = 0;

    private int mCurrentState = STATE_PAUSE;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public ENPlayView(Context context) {
        this(context, null);
    }

    public ENPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void play() {
        if (mCurrentState != STATE_PLAY) {
            mCurrentState = STATE_PLAY;
            invalidate();
        }
    }

    public void pause() {
        if (mCurrentState != STATE_PAUSE) {
            mCurrentState = STATE_PAUSE;
            invalidate();
        }
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float r = Math.min(w, h) / 2f;
        if (r <= 0) {
            return;
        }
        float cx = w / 2f;
        float cy = h / 2f;
        float line = Math.max(2f, r / 12f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(line);
        canvas.drawCircle(cx, cy, r - line, paint);
        float s = r / 2.5f;
        if (mCurrentState == STATE_PLAY) {
            paint.setStrokeWidth(line * 1.5f);
            canvas.drawLine(cx - s / 2f, cy - s, cx - s / 2f, cy + s, paint);
            canvas.drawLine(cx + s / 2f, cy - s, cx + s / 2f, cy + s, paint);
        } else {
            paint.setStyle(Paint.Style.FILL);
            path.reset();
            path.moveTo(cx - s * 0.6f, cy - s);
            path.lineTo(cx + s, cy);
            path.lineTo(cx - s * 0.6f, cy + s);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
