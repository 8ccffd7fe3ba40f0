/*
 * Supplies spinner entries from a list of TypeAllEntity objects, exposing each entry's name as the
 * displayed item. The base class's getView prints getItem(position).toString(), so the names are
 * what the spinner shows.
 */
package com.sylaria.ems.bean.adapter;

import android.content.Context;

import com.sylaria.ems.bean.entity.TypeAllEntity;

import java.util.List;

public class NiceSpinnerAdapter<T> extends NiceSpinnerBaseAdapter {

    /**
     * The list is held by reference, so getCount and getItem reflect later changes to it.
     */
    private final List<TypeAllEntity> mItems;

    public NiceSpinnerAdapter(Context context, List<TypeAllEntity> items, int textColor,
                              int backgroundSelector, int itemLayout, boolean changeBackgroundColor) {
        super(context, textColor, backgroundSelector, itemLayout, changeBackgroundColor);
        mItems = items;
    }
    public NiceSpinnerAdapter(Context context, List<TypeAllEntity> items, int textColor,
                              int backgroundSelector, int itemLayout) {
        super(context, textColor, backgroundSelector, itemLayout);
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int i) {
        // The name is cast unchecked to T. getItem and getItemInDataset return the same value, so
        // the displayed index and the data index coincide.
        return (T)mItems.get(i).getName();
    }

    @Override
    public T getItemInDataset(int position) {
        return (T)mItems.get(position).getName();
    }
}
