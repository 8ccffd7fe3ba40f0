package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity (com.chad.library), which no
 * registry serves: only the members this app calls.
 */
public interface MultiItemEntity {
    /**
     * The row type this item is shown as.
     */
    int getItemType();
}
