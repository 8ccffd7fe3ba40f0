package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Stand-in for SmartRefreshLayout's OnRefreshListener (com.scwang.smartrefresh), which no registry
 * serves: only the members this app calls.
 */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
