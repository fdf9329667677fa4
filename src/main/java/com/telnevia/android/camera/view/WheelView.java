/*
 * The scroll position lives in WheelScroller as a row index plus a pixel offset into the next row.
 * A drag adds each finger delta to that pair, clamped between the first and last row. On release,
 * settle rounds to the nearest row, and the listener gets the index the drag started from and the
 * final one. Each onDraw recomputes the three bands from the current size and item height, then
 * hands every visible row to drawItem.
 */
package com.telnevia.android.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 文字滚轮的基类
 * <p>
 * Keeps the entries and the selected index, lays out a column of rows of mItemHeight pixels with
 * the selected row in the middle band (mClipRectMiddle), and leaves the drawing of each row to the
 * subclass. A drag scrolls the column; on release it settles on the nearest row and the listener
 * hears the new index. setCurrentIndex moves there at once and tells the listener too.
 */
public abstract class WheelView extends View {
    /** 可见的行数 */
    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    /** 行高 */
    protected int mItemHeight;
    /** 可见的行数 */
    protected int mItemCount = DEFAULT_VISIBLE_ITEMS;
    /** 滚动位置 */
    protected final WheelScroller mScroller = new WheelScroller();
    /** 中间选中行以上的区域 */
    protected final Rect mClipRectTop = new Rect();
    /** 中间选中行的区域 */
    protected final Rect mClipRectMiddle = new Rect();
    /** 中间选中行以下的区域 */
    protected final Rect mClipRectBottom = new Rect();
    /** 普通文字画笔 */
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 选中文字画笔 */
    protected final Paint mSelectedTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<CharSequence> mEntries = new ArrayList<>();
    private OnWheelChangedListener mOnWheelChangedListener;
    private float mTextSize;
    /**
     * Y of the previous touch event, so each move scrolls only by the distance since the last
     * event and not since the press.
     */
    private float mLastTouchY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(Color.GRAY);
        mSelectedTextPaint.setTextAlign(Paint.Align.CENTER);
        mSelectedTextPaint.setColor(Color.WHITE);
        mDividerPaint.setColor(Color.TRANSPARENT);
        mDividerPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        // Sizes the text to 16 sp in pixels, and so the default row height, since setTextSize also
        // sets mItemHeight.
        setTextSize((int) (16 * getResources().getDisplayMetrics().scaledDensity));
    }

    /**
     * 设置选项，选中位置超出新的选项时落到最后一项
     */
    public void setEntries(Collection<String> entries) {
        mEntries.clear();
        if (entries != null) {
            mEntries.addAll(entries);
        }
        // The old selection is clamped to the new list; index 7 with three new entries becomes 2,
        // an empty list gives 0. The listener is not told, and any offset or pending drag start is
        // dropped.
        mScroller.setItemIndex(clampIndex(mScroller.getItemIndex()));
        requestLayout();
        invalidate();
    }

    /**
     * 设置文字大小（像素），选中行的文字略大
     */
    public void setTextSize(int textSize) {
        mTextSize = textSize;
        mTextPaint.setTextSize(textSize);
        mSelectedTextPaint.setTextSize(textSize * 1.1f);
        // Rows are twice the text height; 48 px text gives 96 px rows, the step for scrolling and
        // the height of the middle band.
        mItemHeight = (int) (textSize * 2f);
        requestLayout();
        invalidate();
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setTextColor(int color) {
        mTextPaint.setColor(color);
        invalidate();
    }

    public void setSelectedTextColor(int color) {
        mSelectedTextPaint.setColor(color);
        invalidate();
    }

    public void setDividerColor(int color) {
        mDividerPaint.setColor(color);
        invalidate();
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        mOnWheelChangedListener = listener;
    }

    /**
     * 选中某一项，超出范围的位置落到第一项或最后一项；位置变化时通知监听器
     */
    public void setCurrentIndex(int index) {
        int newIndex = clampIndex(index);
        int oldIndex = mScroller.getItemIndex();
        mScroller.setItemIndex(newIndex);
        invalidate();
        // Only a real change is reported: a clamped index equal to the current one calls nothing.
        if (newIndex != oldIndex && mOnWheelChangedListener != null) {
            mOnWheelChangedListener.onChanged(this, oldIndex, newIndex);
        }
    }

    /**
     * 当前选中的文字，没有选项时为null
     */
    public CharSequence getCurrentItem() {
        return getCharSequence(mScroller.getItemIndex());
    }

    public int getCurrentIndexItem() {
        return mScroller.getItemIndex();
    }

    public int getItemSize() {
        return mEntries.size();
    }

    /**
     * 某一位置的文字，位置超出选项时为null
     */
    protected CharSequence getCharSequence(int index) {
        return index >= 0 && index < mEntries.size() ? mEntries.get(index) : null;
    }

    /**
     * 首选高度：可见行数乘以行高
     */
    public int getPrefHeight() {
        // With the default 5 rows of 96 px this is 480 px plus the vertical padding.
        return mItemHeight * mItemCount + getPaddingTop() + getPaddingBottom();
    }

    /**
     * 首选宽度：最宽的文字
     */
    protected int getPrefWidth() {
        float width = 0;
        for (CharSequence entry : mEntries) {
            // Measured with the selected paint, whose text is 1.1 times larger, so the widest
            // entry still fits when selected.
            width = Math.max(width, mSelectedTextPaint.measureText(entry, 0, entry.length()));
        }
        return (int) Math.ceil(width) + getPaddingLeft() + getPaddingRight();
    }

    /**
     * 绘制某一行
     *
     * @param index        该行在选项中的位置
     * @param scrollOffset 拖动中偏离选中行的距离（像素，向上为正）
     */
    protected abstract void drawItem(Canvas canvas, int index, int scrollOffset);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(getPrefWidth(), widthMeasureSpec),
                resolveSize(getPrefHeight(), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int left = getPaddingLeft();
        int right = w - getPaddingRight();
        // The middle band is centred in the padded content area; h = 480, no padding and 96 px
        // rows give a band from 192 to 288.
        int centerY = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom()) / 2;
        int middleTop = centerY - mItemHeight / 2;
        int middleBottom = middleTop + mItemHeight;
        mClipRectTop.set(left, getPaddingTop(), right, middleTop);
        mClipRectMiddle.set(left, middleTop, right, middleBottom);
        mClipRectBottom.set(left, middleBottom, right, h - getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The middle band follows the item height, which setTextSize may have changed since layout.
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        canvas.drawLine(mClipRectMiddle.left, mClipRectMiddle.top, mClipRectMiddle.right, mClipRectMiddle.top, mDividerPaint);
        canvas.drawLine(mClipRectMiddle.left, mClipRectMiddle.bottom, mClipRectMiddle.right, mClipRectMiddle.bottom, mDividerPaint);
        int center = mScroller.getItemIndex();
        // For 5 visible rows half is 3, so rows center-3 to center+3 are drawn, one more on each
        // side than fit, to fill rows half scrolled into view. Indexes outside the entries reach
        // drawItem too, where getCharSequence gives null.
        int half = mItemCount / 2 + 1;
        for (int i = center - half; i <= center + half; i++) {
            drawItem(canvas, i, mScroller.getItemOffset());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A zero row height would divide by zero in scrollBy, and an empty list has no row to move
        // to.
        if (!isEnabled() || mEntries.isEmpty() || mItemHeight == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag once it starts here.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging up shows later rows: the offset grows and passes into the next index
                // each time it crosses a full row.
                mScroller.scrollBy((int) (mLastTouchY - event.getY()));
                mLastTouchY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Read before settle, which clears the drag start; otherwise the old index would
                // already be the new one.
                int oldIndex = mScroller.getStartIndex();
                mScroller.settle();
                invalidate();
                int newIndex = mScroller.getItemIndex();
                if (newIndex != oldIndex && mOnWheelChangedListener != null) {
                    mOnWheelChangedListener.onChanged(this, oldIndex, newIndex);
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * With no entries any index becomes 0; otherwise it is held within 0 and the last entry.
     */
    private int clampIndex(int index) {
        if (mEntries.isEmpty()) {
            return 0;
        }
        return Math.max(0, Math.min(index, mEntries.size() - 1));
    }

    /**
     * 滚动位置：选中行和拖动中偏离它的像素
     */
    protected class WheelScroller {
        private int itemIndex;
        private int itemOffset;
        /**
         * -1 means no drag in progress; the first scrollBy records where the drag began.
         */
        private int startIndex = -1;

        public int getItemIndex() {
            return itemIndex;
        }

        public int getItemOffset() {
            return itemOffset;
        }

        void setItemIndex(int index) {
            itemIndex = index;
            itemOffset = 0;
            startIndex = -1;
        }

        /**
         * The index the current drag started from.
         */
        int getStartIndex() {
            return startIndex < 0 ? itemIndex : startIndex;
        }

        void scrollBy(int dy) {
            if (startIndex < 0) {
                startIndex = itemIndex;
            }
            // The pair is turned into one pixel position and back; with 96 px rows, index 2,
            // offset 10 and dy 100 give 302, so index 3 and offset 14. Five entries cap the
            // position at 384, the last row with no offset.
            int position = itemIndex * mItemHeight + itemOffset + dy;
            int max = (mEntries.size() - 1) * mItemHeight;
            position = Math.max(0, Math.min(position, max));
            itemIndex = position / mItemHeight;
            itemOffset = position % mItemHeight;
        }

        /**
         * Ends a drag on the nearest row.
         */
        void settle() {
            // The offset rounds half up to a row: 49 of 96 px moves to the next row, 48 stays. The
            // clamp keeps the index within the entries.
            if (itemOffset > mItemHeight / 2) {
                itemIndex = clampIndex(itemIndex + 1);
            }
            itemOffset = 0;
            startIndex = -1;
        }
    }
}
