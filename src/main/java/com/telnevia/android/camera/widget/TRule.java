/*
 * Draws a row of text entries and turns sideways drags into selection changes. setDataValue copies
 * the entries, cuts the selectable range to the list's bounds and clamps the selection into it.
 * onDraw places entry i at (i minus selected) tick widths from the centre, so the selected entry
 * sits under the centre line in the larger yellow text. onTouchEvent collects drag distance and
 * turns each whole tick width into one index step, reporting the text and index only when the
 * selection really moves.
 */
package com.telnevia.android.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字刻度尺（EV、曝光时间、ISO、白平衡）
 * <p>
 * A horizontal ruler of labelled ticks, one per entry. The selected entry sits under the fixed
 * centre mark; dragging the ruler sideways moves the selection one entry per tick width, between
 * the lowest and highest index given to setDataValue, and each move is passed to the listener.
 */
public class TRule extends View {
    /** 刻度间距（dp） */
    private static final float TICK_SPACING_DP = 40f;

    private final Paint mTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectedTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Horizontal distance between entries, and also the drag distance that moves the selection by
     * one index.
     */
    private final float mTickSpacing;

    /**
     * The ruler's own copy of the entries, so later changes to the caller's list do not reach it.
     */
    private final List<String> mItems = new ArrayList<>();
    private int mMaxIndex;
    private int mMinIndex;
    private int mSelected;
    private float mLastTouchX;
    private float mDragRemainder;
    private OnRulerChangeListener mListener;

    public interface OnRulerChangeListener {
        /**
         * @param value 选中项的文字
         * @param index 选中项的位置
         */
        void onRulerChanged(String value, int index);
    }

    public TRule(Context context) {
        this(context, null);
    }

    public TRule(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTickSpacing = TICK_SPACING_DP * density;
        mTickPaint.setColor(Color.WHITE);
        mTickPaint.setStrokeWidth(density);
        mCenterPaint.setColor(Color.YELLOW);
        mCenterPaint.setStrokeWidth(2 * density);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        mSelectedTextPaint.setColor(Color.YELLOW);
        mSelectedTextPaint.setTextAlign(Paint.Align.CENTER);
        mSelectedTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnRulerChangeListener(OnRulerChangeListener listener) {
        mListener = listener;
    }

    /**
     * @param items    刻度文字
     * @param maxIndex 可选的最大位置
     * @param selected 选中的位置
     * @param minIndex 可选的最小位置
     */
    public void setDataValue(List<String> items, int maxIndex, int selected, int minIndex) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        // Negative lower bounds become 0.
        mMinIndex = Math.max(0, minIndex);
        // The upper bound is cut to the last entry; e.g. 5 items with maxIndex 10 give 4. An empty
        // list gives -1, and clamp then returns mMinIndex.
        mMaxIndex = Math.min(maxIndex, mItems.size() - 1);
        // Clamped after both bounds are set, because clamp reads them; e.g. bounds 2..8 turn a
        // selected value of 0 into 2.
        mSelected = clamp(selected);
        mDragRemainder = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float height = getHeight();
        for (int i = 0; i < mItems.size(); i++) {
            float x = centerX + (i - mSelected) * mTickSpacing;
            // Entries up to one tick width beyond either edge are still drawn, so labels cut by
            // the edge appear; the rest are skipped.
            if (x < -mTickSpacing || x > getWidth() + mTickSpacing) {
                continue;
            }
            canvas.drawLine(x, height * 0.7f, x, height, mTickPaint);
            Paint paint = i == mSelected ? mSelectedTextPaint : mTextPaint;
            // Labels sit at 60% of the height, above the ticks, which start at 70%.
            canvas.drawText(mItems.get(i), x, height * 0.6f, paint);
        }
        canvas.drawLine(centerX, height * 0.65f, centerX, height, mCenterPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no entries there is nothing to select, so touches are not consumed.
        if (!isEnabled() || mItems.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchX = event.getX();
                mDragRemainder = 0;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging the ruler left brings later entries under the centre mark.
                mDragRemainder += mLastTouchX - event.getX();
                mLastTouchX = event.getX();
                // Truncation keeps the leftover distance for the next move; e.g. at 120 px
                // spacing, a 300 px drag left gives 2 steps and keeps 60 px.
                int steps = (int) (mDragRemainder / mTickSpacing);
                if (steps != 0) {
                    mDragRemainder -= steps * mTickSpacing;
                    int selected = clamp(mSelected + steps);
                    // Against a bound, clamp returns the current index, so there is no redraw and
                    // no callback.
                    if (selected != mSelected) {
                        mSelected = selected;
                        invalidate();
                        if (mListener != null) {
                            mListener.onRulerChanged(mItems.get(mSelected), mSelected);
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return false;
        }
    }

    /**
     * Limits index to mMinIndex..mMaxIndex; if the bounds cross, the lower bound wins because max
     * is applied last.
     */
    private int clamp(int index) {
        return Math.max(mMinIndex, Math.min(index, mMaxIndex));
    }
}
