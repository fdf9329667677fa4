// Stand-in for the cn.wandersnail widget library (not served): InflatedViewHolder, a row holder whose view
// is inflated from a layout resource, written from the app's calls.
package cn.wandersnail.widget.listview;

import android.content.Context;
import android.view.View;

/**
 * Row holder that inflates its layout in the constructor, so subclasses can look up child views with
 * {@link #getView(int)} while they are being constructed.
 *
 * @param <T> item type
 */
public abstract class InflatedViewHolder<T> extends BaseViewHolder<T> {
    private final View itemView;

    public InflatedViewHolder(Context context, int layoutResId) {
        itemView = View.inflate(context, layoutResId, null);
    }

    /** Returns the inflated layout. */
    @Override
    public View createView() {
        return itemView;
    }

    /** Finds a child of the inflated layout by id; null when absent. */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        return (V) itemView.findViewById(id);
    }
}
