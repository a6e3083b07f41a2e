// Stand-in for SmartRefreshLayout 1.x's api.RefreshLayout (com.scwang.smartrefresh is not served): the
// members this app calls on a refresh layout; SmartRefreshLayout implements them.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    /** Setting a listener also enables pull-up load-more. */
    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /** While refreshing or loading, touches do not reach the content. */
    RefreshLayout setDisableContentWhenRefresh(boolean disable);

    /** Starts a refresh as if pulled down (on the next frame); false when not idle. */
    boolean autoRefresh();

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(boolean success);

    /** Ends loading after delayed ms; noMoreData then decides whether pull-up stays available. */
    RefreshLayout finishLoadMore(int delayed, boolean success, boolean noMoreData);

    RefreshLayout finishLoadMoreWithNoMoreData();

    RefreshLayout setNoMoreData(boolean noMoreData);

    RefreshState getState();
}
