package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Stand-in for SmartRefreshLayout's OnLoadmoreListener, written from the app's calls. */
public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
