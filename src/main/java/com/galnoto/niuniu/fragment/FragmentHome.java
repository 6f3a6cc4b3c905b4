/*
 * Builds the home screen: a pull-to-refresh list of hot goods under a header holding a banner, a
 * grid, shortcut buttons and a countdown. A single request in initData fills both the list and the
 * grid, and pull-to-refresh repeats it. Tapping a goods row, grid cell or banner image opens
 * ActivityGoodsDetail with a goods id. The search button and header shortcuts open other screens,
 * except the cart shortcut, which only posts EventJumpCar on EventBus. Banner images load through
 * Glide and goods images through Picasso.
 */
package com.galnoto.niuniu.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.daidingkang.SnapUpCountDownTimerView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.luck.picture.lib.rxbus2.RxBus;
import com.galnoto.niuniu.R;
import com.galnoto.niuniu.api.ApiEngine;
import com.galnoto.niuniu.api.HttpSubscriber;
import com.galnoto.niuniu.bean.Goods;
import com.galnoto.niuniu.event.EventJumpCar;
import com.galnoto.niuniu.ui.activity.ActivityCommonList;
import com.galnoto.niuniu.ui.activity.ActivityGoodsDetail;
import com.galnoto.niuniu.ui.activity.ActivityMyLove;
import com.galnoto.niuniu.ui.activity.ActivityMyOrder;
import com.galnoto.niuniu.ui.activity.ActivitySearch;
import com.galnoto.niuniu.widget.NoScrollGridView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.picasso.Picasso;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FragmentHome extends Fragment {

    private SmartRefreshLayout smartRefreshLayout;
    private QuickAdapter<Goods> mAdapter;
    private ListView listView;
    private View headerView;
    private Banner banner;
    private NoScrollGridView gridView;
    /**
     * Feeds the grid inside the header; it holds a subset of the same list mAdapter shows.
     */
    private QuickAdapter<Goods> msAdapter;

    /**
     * A field, so it outlives a recreated view; onCreateView clears it before adding, which keeps
     * the banner from repeating images.
     */
    private List<String> bannerData = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, null);
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        headerView = inflater.inflate(R.layout.header_home_view, null);
        banner = headerView.findViewById(R.id.banner);
        gridView = headerView.findViewById(R.id.gridView);
        listView = view.findViewById(R.id.listView);
        // The header goes in before listView.setAdapter below; older Android releases reject
        // addHeaderView after an adapter is set.
        listView.addHeaderView(headerView);
        // Rows open the detail screen with item.getId() as "goodsId", while the cart screen keys
        // its requests by goods_id.
        mAdapter = new QuickAdapter<Goods>(getActivity(), R.layout.item_home_goods) {
            @Override
            protected void convert(BaseAdapterHelper helper, final Goods item) {
                helper.setText(R.id.text_name, item.getName());
                helper.setText(R.id.text_gg, item.getSpecs());
                helper.setText(R.id.text_price, "￥" + item.getPrice());
                // The placeholder also serves as the error image, so a failed load looks the same
                // as one still in progress.
                Picasso.with(FragmentHome.this.getContext()).load(item.getBig_image()).placeholder(R.drawable.icon_default_image).error(R.drawable.icon_default_image).into((ImageView) helper.getView(R.id.imageView));
                helper.setOnClickListener(R.id.container, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(FragmentHome.this.getContext(), ActivityGoodsDetail.class);
                        intent.putExtra("goodsId", item.getId());
                        startActivity(intent);
                    }
                });
            }
        };
        // Grid cells bind name, price and image like list rows and open the same detail screen.
        msAdapter = new QuickAdapter<Goods>(getActivity(), R.layout.item_ms_goods) {
            @Override
            protected void convert(BaseAdapterHelper helper, final Goods item) {
                helper.setText(R.id.text_name, item.getName());
                helper.setText(R.id.text_price, "￥" + item.getPrice());
                Picasso.with(FragmentHome.this.getContext()).load(item.getBig_image()).placeholder(R.drawable.icon_default_image).error(R.drawable.icon_default_image).into((ImageView) helper.getView(R.id.imageView));

                helper.setOnClickListener(R.id.container, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(FragmentHome.this.getContext(), ActivityGoodsDetail.class);
                        intent.putExtra("goodsId", item.getId());
                        startActivity(intent);
                    }
                });
            }
        };
        gridView.setAdapter(msAdapter);
        listView.setAdapter(mAdapter);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initData();
            }
        });
        // Load-more is off: initData loads the hot list in one request.
        smartRefreshLayout.setEnableLoadmore(false);

        bannerData.clear();
        // Two fixed image URLs; their order must match the positions handled in the banner click
        // listener.
        bannerData.add("https://img10.360buyimg.com/n7/jfs/t1/38720/32/1989/703622/5cbee8bcE8cf46081/ccca7e87c44399f0.jpg");
        bannerData.add("https://img12.360buyimg.com/n1/jfs/t1/30589/13/13253/292870/5cb9c78aEabdaa23b/31e29c280da83e8f.jpg");

        // The loader is set before setImages and start, so the banner uses Glide from its first
        // image.
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(bannerData);
        banner.start();
        // Position 0 opens goods 16 and position 1 opens goods 1; any other position does nothing.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (position == 0) {
                    Intent intent = new Intent(getActivity(), ActivityGoodsDetail.class);
                    intent.putExtra("goodsId", 16);
                    startActivity(intent);
                } else if (position == 1) {
                    Intent intent = new Intent(getActivity(), ActivityGoodsDetail.class);
                    intent.putExtra("goodsId", 1);
                    startActivity(intent);
                }
            }
        });
        view.findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ActivitySearch.class);
                startActivity(intent);
            }
        });
        headerView.findViewById(R.id.lin_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing in this fragment subscribes to EventJumpCar; the tap has an effect only
                // if another subscriber is registered on the default EventBus.
                EventBus.getDefault().post(new EventJumpCar());
            }
        });
        headerView.findViewById(R.id.lin_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ActivityCommonList.class);
                startActivity(intent);
            }
        });
        headerView.findViewById(R.id.lin_love).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ActivityMyLove.class);
                startActivity(intent);
            }
        });
        headerView.findViewById(R.id.lin_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ActivityMyOrder.class);
                startActivity(intent);
            }
        });
        // Starts the asynchronous load; the countdown below is set up without waiting for it.
        initData();
        SnapUpCountDownTimerView rushBuyCountDownTimerView = headerView.findViewById(R.id.RushBuyCountDownTimerView);
        // Fixed starting values, so each time the view is created the countdown starts over from
        // the same point.
        rushBuyCountDownTimerView.setTime(23,55,25);
        rushBuyCountDownTimerView.start();
        return view;
    }

    /**
     * A single hot-goods request fills both the list and the grid. The grid takes indexes 3–7 and
     * 10, as many of them as the response has.
     */
    public void initData() {
        ApiEngine.getInstance().getApiObservable(ApiEngine.getInstance().getApiService().getHotGoodsList()).subscribe(new HttpSubscriber<List<Goods>>() {
            @Override
            public void onNext(List<Goods> o) {
                // The refresh indicator is ended before the adapters change.
                if (smartRefreshLayout.isRefreshing()) {
                    smartRefreshLayout.finishRefresh();
                }
                // The list gets every item, including those also copied into the grid.
                mAdapter.clear();
                mAdapter.addAll(o);
                mAdapter.notifyDataSetChanged();
                msAdapter.clear();
                // The grid shows up to six items in server order, those of these indexes that the
                // list has. Which ones appear depends entirely on how the server orders the list.
                for (int index : new int[]{3, 4, 5, 6, 7, 10}) {
                    // Example: a 5-item response adds indexes 3 and 4, giving two grid cells. An
                    // 8-item response adds 3 through 7 and skips 10, giving five. Three or fewer
                    // items leave the grid empty.
                    if (index < o.size()) {
                        msAdapter.add(o.get(index));
                    }
                }
                msAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Bridges Banner's ImageLoader to Glide; path is the URL string from bannerData, passed to
     * Glide as it is.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }
}
