package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Stand-in for SmartRefreshLayout's RefreshLayout interface (com.scwang.smartrefresh), which no
 * registry serves: only the members this app calls on its refresh layouts.
 */
public interface RefreshLayout {

    /**
     * Starts a refresh as if the user had pulled down and released: the state becomes Refreshing
     * and the refresh listener runs. Does nothing unless the state is None.
     *
     * @return true if a refresh started
     */
    boolean autoRefresh();

    /**
     * Ends a refresh. The state returns to None on a later turn of the main looper, so code that
     * runs right after this call still sees Refreshing.
     */
    void finishRefresh(boolean success);

    /**
     * Ends a load-more, returning the state from Loading to None on a later turn of the main
     * looper.
     */
    void finishLoadMore(boolean success);

    /**
     * Whether pulling up loads more (true by default).
     */
    void setEnableLoadMore(boolean enabled);

    RefreshState getState();
}
