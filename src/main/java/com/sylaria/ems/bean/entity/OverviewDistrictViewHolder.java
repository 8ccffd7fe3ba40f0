/*
 * Keeps a reference to the nested RecyclerView that shows a district sub-list inside one row of
 * the overview list.
 */
package com.sylaria.ems.bean.entity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.sylaria.ems.R;

/**
 * 区域概况列表的二级子列表ViewHolder
 *
 */
public class OverviewDistrictViewHolder extends BaseViewHolder {
    public RecyclerView recyclerView;
    public OverviewDistrictViewHolder(View view) {
        super(view);
        // Looked up once here so binding can reuse it; the cast throws if that view is not a
        // RecyclerView.
        recyclerView = (RecyclerView) view.findViewById(R.id.rlv_overview_district);
    }
}
