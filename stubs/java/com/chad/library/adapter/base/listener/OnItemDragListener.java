// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served here): drag events of a
// BaseItemDraggableAdapter, written from the app's calls.
package com.chad.library.adapter.base.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemDragListener {
    /** A row was picked up at data position pos. */
    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos);

    /** The dragged row (source) passed another (target); the list already has from moved to to. */
    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    /** The row was dropped at data position pos. */
    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos);
}
