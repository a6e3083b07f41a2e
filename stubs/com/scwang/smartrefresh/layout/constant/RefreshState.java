// Stand-in for SmartRefreshLayout 1.x's RefreshState (com.scwang.smartrefresh is not served): the states
// this app reads from SmartRefreshLayout.getState().
package com.scwang.smartrefresh.layout.constant;

/**
 * Only three constants here; the library's RefreshState also has pull, release and finish states,
 * so getState() there can return values this stub lacks.
 */
public enum RefreshState {
    None,
    Refreshing,
    Loading
}
