// Stand-in for MagicIndicator (not served here): a text title whose colour moves between a normal and a
// selected colour as the pager scrolls, written from the app's calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A single-line, centred TextView. Its text colour is normalColor when its page is not selected,
 * selectedColor when it is, and a blend of the two while the pager moves between pages.
 */
public class ColorTransitionPagerTitleView extends TextView implements IPagerTitleView {
    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();
    private int selectedColor;
    private int normalColor;
    private float fraction;

    public ColorTransitionPagerTitleView(Context context) {
        this(context, null);
    }

    public ColorTransitionPagerTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics()));
        setPadding(padding, 0, padding, 0);
        normalColor = getCurrentTextColor();
        selectedColor = normalColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        applyColor();
    }

    public int getNormalColor() {
        return normalColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        applyColor();
    }

    @Override
    public void onSelectionFraction(float fraction) {
        this.fraction = Math.max(0f, Math.min(1f, fraction));
        applyColor();
    }

    private void applyColor() {
        setTextColor((Integer) EVALUATOR.evaluate(fraction, normalColor, selectedColor));
    }

    private int textWidth() {
        CharSequence text = getText();
        if (text == null || text.length() == 0) {
            return 0;
        }
        Paint paint = getPaint();
        int width = Math.round(paint.measureText(text, 0, text.length()));
        return Math.min(width, getWidth() - getPaddingLeft() - getPaddingRight());
    }

    @Override
    public int getContentLeft() {
        // In this stub, the content edges are measured from this view's own left edge. The
        // library's SimplePagerTitleView instead adds getLeft(), so its edges are in the
        // coordinates of the row that holds the titles.
        return getWidth() / 2 - textWidth() / 2;
    }

    @Override
    public int getContentRight() {
        return getWidth() / 2 + textWidth() / 2;
    }

    @Override
    public int getContentTop() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        return Math.round(getHeight() / 2f - (metrics.bottom - metrics.top) / 2f);
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        return Math.round(getHeight() / 2f + (metrics.bottom - metrics.top) / 2f);
    }
}
