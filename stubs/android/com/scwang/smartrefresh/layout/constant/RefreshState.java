package com.scwang.smartrefresh.layout.constant;

/**
 * Stand-in for SmartRefreshLayout's RefreshState (com.scwang.smartrefresh), which no registry
 * serves: only the states this app's SmartRefreshLayout stand-in goes through.
 */
public enum RefreshState {
    /** 静止，没有下拉或上拉 */
    None,
    /** 正在下拉，松手后回弹 */
    PullDownToRefresh,
    /** 下拉超过头部高度，松手即刷新 */
    ReleaseToRefresh,
    /** 正在上拉，松手后回弹 */
    PullUpToLoad,
    /** 上拉超过底部高度，松手即加载 */
    ReleaseToLoad,
    /** 正在刷新，等待 finishRefresh */
    Refreshing,
    /** 正在加载更多，等待 finishLoadMore */
    Loading
}
