// Stand-in for the cn.wandersnail widget library (not served): BaseListAdapter, a ListView adapter over a
// list that builds rows with BaseViewHolder, written from the app's calls.
package cn.wandersnail.widget.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Adapter over {@link #getItems()}. The list given to the constructor (or to {@link #refresh(List)}) is
 * used as is, not copied, so changes to it show after {@link #notifyDataSetChanged()}. Row views are
 * reused: a new holder is made with {@link #createViewHolder(int)} only when the ListView has no view
 * to recycle.
 *
 * @param <T> item type
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    private final Context context;
    private List<T> items;
    /** Holder of each row view; weak keys, so dropped rows do not keep their holders. */
    private final Map<View, BaseViewHolder<T>> holders = new WeakHashMap<>();

    public BaseListAdapter(Context context) {
        this(context, new ArrayList<>());
    }

    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items == null ? new ArrayList<>() : items;
    }

    public Context getContext() {
        return context;
    }

    /** The list the adapter currently shows. */
    public List<T> getItems() {
        return items;
    }

    /** Shows {@code items} from now on and redraws the list. */
    public void refresh(List<T> items) {
        this.items = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder<T> holder = convertView == null ? null : holders.get(convertView);
        View view = convertView;
        if (holder == null) {
            holder = createViewHolder(position);
            view = holder.createView();
            holders.put(view, holder);
        }
        holder.onBind(getItem(position), position);
        return view;
    }

    /** Makes the holder for a new row; {@code position} is the row that will first be bound to it. */
    protected abstract BaseViewHolder<T> createViewHolder(int position);
}
