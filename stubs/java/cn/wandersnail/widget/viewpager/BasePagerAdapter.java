// Stand-in for the cn.wandersnail widget library (not served): BasePagerAdapter, a ViewPager adapter over
// a list of pages that each supply a view, written from the app's calls.
package cn.wandersnail.widget.viewpager;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/** Shows one {@link Pager}'s content view per page, in list order. */
public class BasePagerAdapter extends PagerAdapter {
    /** One page of the adapter. */
    public interface Pager {
        /** The page's view; the same instance is expected on every call. */
        View getContentView();
    }

    private final List<? extends Pager> pagers;

    public BasePagerAdapter(List<? extends Pager> pagers) {
        this.pagers = pagers;
    }

    @Override
    public int getCount() {
        return pagers == null ? 0 : pagers.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = pagers.get(position).getContentView();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
