/*
 * Lists the user's favourite goods page by page in a pull-to-refresh list. A refresh resets
 * pageIndex to 1, and load-more keeps the current value; both then call initData. initData
 * requests that page through getGoodsList and merges the result into mAdapter. onNext moves
 * pageIndex forward only after a full page, so each load-more asks for the next page not yet
 * shown. A subclass can override getLayoutId and getGoodsList to show another layout and list with
 * the same paging.
 */
package com.galnoto.niuniu.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.galnoto.niuniu.R;
import com.galnoto.niuniu.api.ApiEngine;
import com.galnoto.niuniu.api.HttpSubscriber;
import com.galnoto.niuniu.api.response.HttpResponse;
import com.galnoto.niuniu.bean.Goods;
import com.galnoto.niuniu.global.Global;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.picasso.Picasso;

import java.util.List;

import rx.Observable;

public class ActivityMyLove extends BaseActivity {


    @BindView(R.id.listView)
    ListView listView;
    /**
     * Holds every page loaded so far; it is cleared only when page 1 arrives.
     */
    private QuickAdapter<Goods> mAdapter;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.empty_view)
    View empty_view;
    private int pageIndex = 1;

    @Override
    protected void initView() {
        setContentView(getLayoutId());

        // Each row shows the name, specs, price and big image, and tapping its container opens
        // ActivityGoodsDetail with that goods id.
        mAdapter = new QuickAdapter<Goods>(this, R.layout.item_home_goods) {
            @Override
            protected void convert(BaseAdapterHelper helper, final Goods item) {
                helper.setText(R.id.text_name, item.getName());
                helper.setText(R.id.text_gg, item.getSpecs());
                helper.setText(R.id.text_price, "￥" + item.getPrice());
                Picasso.with(ActivityMyLove.this).load(item.getBig_image()).placeholder(R.drawable.icon_default_image).error(R.drawable.icon_default_image).into((ImageView) helper.getView(R.id.imageView));

                helper.setOnClickListener(R.id.container, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ActivityMyLove.this, ActivityGoodsDetail.class);
                        intent.putExtra("goodsId", item.getId());
                        startActivity(intent);
                    }
                });
            }
        };

        listView.setAdapter(mAdapter);

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Reset first so initData asks for page 1, and onNext then clears the old rows.
                pageIndex = 1;
                initData();
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Uses pageIndex as the last result left it, which is the page after the last full
                // one.
                initData();
            }
        });
    }

    @Override
    protected void initData() {
        ApiEngine.getInstance().getApiObservable(getGoodsList(pageIndex)).subscribe(new HttpSubscriber<List<Goods>>() {
            @Override
            public void onNext(List<Goods> o) {
                // Page 1 replaces the list and allows load-more again, while later pages append to
                // it.
                if (pageIndex == 1) {
                    mAdapter.clear();
                    smartRefreshLayout.resetNoMoreData();
                }
                mAdapter.addAll(o);
                mAdapter.notifyDataSetChanged();
                // Only the gesture that is running gets finished; the other one is left alone.
                if (smartRefreshLayout.isRefreshing()) {
                    smartRefreshLayout.finishRefresh(true);
                }
                if (smartRefreshLayout.isLoading()) {
                    smartRefreshLayout.finishLoadmore(true);
                }
                // A page of exactly 10 items counts as full. With 10 items pageIndex goes from 1
                // to 2, while 7 items mark the end, and load-more stays off until a refresh resets
                // it.
                if (o.size() == 10) {
                    pageIndex += 1;
                } else {
                    smartRefreshLayout.finishLoadmoreWithNoMoreData();
                }
                // This checks the total over all pages, so an empty later page does not hide a
                // list that already has rows.
                if (mAdapter.getCount() == 0) {
                    smartRefreshLayout.setVisibility(View.GONE);
                    empty_view.setVisibility(View.VISIBLE);
                } else {
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                    empty_view.setVisibility(View.GONE);
                }
            }
        });
    }

    /** The screen's layout; ActivityCommonList shows its own. */
    protected int getLayoutId() {
        return R.layout.activity_my_love;
    }

    /** The request for that page of the list. */
    protected Observable<HttpResponse<List<Goods>>> getGoodsList(int page) {
        // Sends the page number together with the stored user's id, read from Global.
        return ApiEngine.getInstance().getApiService().getUserLoveList(page, Global.getUser().getId());
    }

    @OnClick(R.id.back)
    void onClick(){
        finish();
    }
}
