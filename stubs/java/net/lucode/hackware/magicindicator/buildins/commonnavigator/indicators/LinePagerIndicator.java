// Stand-in for MagicIndicator (not served here): a line under the selected title that slides with the
// pager, written from the app's calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

/**
 * Draws a line of lineHeight px along the bottom edge, under the title of the current page. While the
 * pager scrolls, the line's ends and colour move between the current and the next title.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The line spans the whole title view. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line spans only the title's content (its text). */
    public static final int MODE_WRAP_CONTENT = 1;

    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<PositionData> positions = new ArrayList<>();
    private int[] colors = new int[0];
    private float lineHeight;
    private int mode = MODE_MATCH_EDGE;
    private int position;
    private float positionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        lineHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                context.getResources().getDisplayMetrics());
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    /** Line colours; page i uses colors[i % colors.length]. With none the line is not drawn. */
    public void setColors(int... colors) {
        this.colors = colors == null ? new int[0] : colors.clone();
        invalidate();
    }

    public int getMode() {
        return mode;
    }

    /** MODE_MATCH_EDGE or MODE_WRAP_CONTENT. */
    public void setMode(int mode) {
        if (mode != MODE_MATCH_EDGE && mode != MODE_WRAP_CONTENT) {
            throw new IllegalArgumentException("mode " + mode + " not supported");
        }
        this.mode = mode;
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positions.clear();
        if (dataList != null) {
            positions.addAll(dataList);
        }
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    /**
     * Nothing to do: the line follows onPageScrolled, and the navigator reports a jump without
     * scrolling as onPageScrolled(position, 0, 0).
     */
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private float left(PositionData data) {
        return mode == MODE_WRAP_CONTENT ? data.contentLeft : data.left;
    }

    private float right(PositionData data) {
        return mode == MODE_WRAP_CONTENT ? data.contentRight : data.right;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (positions.isEmpty() || colors.length == 0 || lineHeight <= 0) {
            return;
        }
        int current = Math.max(0, Math.min(position, positions.size() - 1));
        int next = Math.min(current + 1, positions.size() - 1);
        PositionData a = positions.get(current);
        PositionData b = positions.get(next);
        float f = current == next ? 0f : positionOffset;
        float l = left(a) + (left(b) - left(a)) * f;
        float r = right(a) + (right(b) - right(a)) * f;
        int colorA = colors[current % colors.length];
        int colorB = colors[next % colors.length];
        paint.setColor((Integer) EVALUATOR.evaluate(f, colorA, colorB));
        float bottom = getHeight();
        canvas.drawRect(l, bottom - lineHeight, r, bottom, paint);
    }
}
