package com.scwang.smartrefresh.layout.api;

/** Stand-in for SmartRefreshLayout's RefreshLayout, written from the app's calls. */
public interface RefreshLayout {

    void setEnableLoadmore(boolean enable);

    boolean isRefreshing();

    boolean isLoading();

    void finishRefresh();

    void finishRefresh(boolean success);

    void finishLoadmore(boolean success);

    void finishLoadmoreWithNoMoreData();

    void resetNoMoreData();
}
