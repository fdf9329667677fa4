// Stand-in for the cn.wandersnail widget library (not served): BaseViewHolder, the row holder used by
// BaseListAdapter, written from the app's calls.
package cn.wandersnail.widget.listview;

import android.view.View;

/**
 * One list row: {@link #createView()} builds the row view once, {@link #onBind(Object, int)} fills it
 * for the item at a position each time the row is shown.
 *
 * @param <T> item type
 */
public abstract class BaseViewHolder<T> {
    /** Builds the row view; called once per holder. */
    public abstract View createView();

    /** Shows {@code item}, found at {@code position}, in the view from {@link #createView()}. */
    public abstract void onBind(T item, int position);
}
