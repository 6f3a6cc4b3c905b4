package com.galnoto.niuniu.ui.activity;

import com.galnoto.niuniu.R;
import com.galnoto.niuniu.api.ApiEngine;
import com.galnoto.niuniu.api.response.HttpResponse;
import com.galnoto.niuniu.bean.Goods;

import java.util.List;

import rx.Observable;

/**
 * Paged list of the goods found for the "keyword" extra; without one, all goods. It pages,
 * refreshes and opens a goods item as the favourites list does.
 */
public class ActivityCommonList extends ActivityMyLove {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_list;
    }

    @Override
    protected Observable<HttpResponse<List<Goods>>> getGoodsList(int page) {
        return ApiEngine.getInstance().getApiService().getCommonGoodsList(page, getIntent().getStringExtra("keyword"));
    }
}
