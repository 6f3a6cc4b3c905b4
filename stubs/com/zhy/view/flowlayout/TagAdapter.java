package com.zhy.view.flowlayout;

import android.view.View;

/** Stand-in for TagFlowLayout's TagAdapter, written from the app's calls: one view per item. */
public abstract class TagAdapter<T> {

    private final T[] datas;

    public TagAdapter(T[] datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas.length;
    }

    public T getItem(int position) {
        return datas[position];
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
