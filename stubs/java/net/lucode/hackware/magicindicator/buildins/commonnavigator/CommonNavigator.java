// Stand-in for MagicIndicator (not served here): a row of titles with an indicator under the selected one
// that follows a ViewPager, written from the app's calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

/**
 * Lays the adapter's title views out in one row and the adapter's indicator over that row. In adjust
 * mode the titles share the full width equally; otherwise each title takes its own width and the row
 * scrolls horizontally, keeping the current title centred where it can. The views are built when the
 * navigator is put into a MagicIndicator (and rebuilt if the adapter or the mode changes later).
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private boolean attached;
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private final List<PositionData> positions = new ArrayList<>();
    private int selectedIndex;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    private int lastPosition;
    private float lastOffset;

    public CommonNavigator(Context context) {
        super(context);
    }

    public boolean isAdjustMode() {
        return adjustMode;
    }

    /**
     * Rebuilds at once when attached; the library's setAdjustMode only stores the flag, which
     * takes effect when the navigator is next attached.
     */
    public void setAdjustMode(boolean adjustMode) {
        if (this.adjustMode != adjustMode) {
            this.adjustMode = adjustMode;
            if (attached) {
                build();
            }
        }
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    /**
     * No data-set observer is registered, unlike the library, whose adapter offers
     * notifyDataSetChanged; here a new title count is picked up only by a rebuild, such as another
     * setAdapter call while attached.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        if (attached) {
            build();
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
        attached = true;
        build();
    }

    @Override
    public void onDetachFromMagicIndicator() {
        attached = false;
    }

    private void build() {
        removeAllViews();
        scrollView = null;
        titleContainer = null;
        indicator = null;
        positions.clear();
        if (adapter == null) {
            return;
        }
        Context context = getContext();
        FrameLayout row = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        if (adjustMode) {
            addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            row.addView(titleContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setFillViewport(true);
            addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            scrollView.addView(row, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            row.addView(titleContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(context, i);
            if (!(title instanceof View)) {
                throw new IllegalStateException("title view " + i + " is not a View");
            }
            LinearLayout.LayoutParams lp = adjustMode
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            titleContainer.addView((View) title, lp);
        }
        IPagerIndicator newIndicator = adapter.getIndicator(context);
        if (newIndicator instanceof View) {
            indicator = newIndicator;
            // Added after the titles, so the indicator draws over them; the library draws it
            // beneath the titles unless its indicator-on-top option is set.
            row.addView((View) newIndicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (count > 0) {
            selectedIndex = Math.max(0, Math.min(selectedIndex, count - 1));
        } else {
            selectedIndex = 0;
        }
        showScroll(selectedIndex, 0f, 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer == null) {
            return;
        }
        positions.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View view = titleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.left = view.getLeft();
            data.top = view.getTop();
            data.right = view.getRight();
            data.bottom = view.getBottom();
            if (view instanceof IPagerTitleView) {
                IPagerTitleView title = (IPagerTitleView) view;
                data.contentLeft = data.left + title.getContentLeft();
                data.contentTop = data.top + title.getContentTop();
                data.contentRight = data.left + title.getContentRight();
                data.contentBottom = data.top + title.getContentBottom();
            } else {
                data.contentLeft = data.left;
                data.contentTop = data.top;
                data.contentRight = data.right;
                data.contentBottom = data.bottom;
            }
            positions.add(data);
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(positions);
            indicator.onPageScrolled(lastPosition, lastOffset, 0);
        }
        scrollRow(lastPosition, lastOffset);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        showScroll(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        selectedIndex = position;
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            // A jump without scrolling (setCurrentItem(i, false), or the first page): no scroll
            // events will move the titles and the indicator there.
            showScroll(position, 0f, 0);
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            showScroll(selectedIndex, 0f, 0);
        }
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    private void showScroll(int position, float offset, int offsetPixels) {
        lastPosition = position;
        lastOffset = offset;
        if (titleContainer == null) {
            return;
        }
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = titleContainer.getChildAt(i);
            // Position 2 with offset 0.3 gives title 2 a fraction of 0.7, title 3 0.3 and the rest
            // 0; the library instead calls onSelected, onDeselected, onEnter and onLeave with a
            // leave percent.
            if (view instanceof IPagerTitleView) {
                float fraction = 0f;
                if (i == position) {
                    fraction = 1f - offset;
                } else if (i == position + 1) {
                    fraction = offset;
                }
                ((IPagerTitleView) view).onSelectionFraction(fraction);
            }
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, offset, offsetPixels);
        }
        scrollRow(position, offset);
    }

    /** Outside adjust mode, scrolls the row so the title being moved to is centred. */
    private void scrollRow(int position, float offset) {
        if (scrollView == null || positions.isEmpty()) {
            return;
        }
        int current = Math.max(0, Math.min(position, positions.size() - 1));
        int next = Math.min(current + 1, positions.size() - 1);
        float center = positions.get(current).horizontalCenter()
                + (positions.get(next).horizontalCenter() - positions.get(current).horizontalCenter()) * offset;
        // The pivot is fixed at the centre here; the library makes it adjustable through
        // setScrollPivotX, 0.5 by default.
        scrollView.scrollTo(Math.round(center - scrollView.getWidth() / 2f), 0);
    }
}
