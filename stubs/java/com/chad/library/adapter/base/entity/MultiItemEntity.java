// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served here): an item that names its own view
// type, written from the app's calls.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    /** The view type that picks this item's layout in a BaseMultiItemQuickAdapter. */
    int getItemType();
}
