package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for SmartRefreshLayout (1.0 API), written from the app's calls. A pull down past the
 * touch slop, while the content is at its top, refreshes; a pull up at its bottom loads more, until
 * finishLoadmoreWithNoMoreData stops it and only resetNoMoreData allows it again.
 * Other touches go on to the content. No header or animation is drawn.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final int touchSlop;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean enableLoadmore = true;
    private boolean noMoreData;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    /** 1 while a pull down is under way, -1 for a pull up, 0 for none. */
    private int pull;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
    }

    @Override
    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void finishRefresh() {
        refreshing = false;
    }

    @Override
    public void finishRefresh(boolean success) {
        refreshing = false;
    }

    @Override
    public void finishLoadmore(boolean success) {
        loading = false;
    }

    @Override
    public void finishLoadmoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
    }

    @Override
    public void resetNoMoreData() {
        noMoreData = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && pull != 0) {
            if (pull > 0) {
                refreshing = true;
                if (refreshListener != null) {
                    refreshListener.onRefresh(this);
                }
            } else {
                loading = true;
                if (loadmoreListener != null) {
                    loadmoreListener.onLoadmore(this);
                }
            }
            pull = 0;
        }
        return true;
    }

    /** Notes where a touch starts and decides on a pull once it has moved past the slop. */
    private boolean track(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pull = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pull == 0
                && !refreshing && !loading && getChildCount() > 0) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && !getChildAt(0).canScrollVertically(-1)) {
                pull = 1;
            } else if (dy < -touchSlop && enableLoadmore && !noMoreData
                    && !getChildAt(0).canScrollVertically(1)) {
                pull = -1;
            }
        }
        return pull != 0;
    }
}
