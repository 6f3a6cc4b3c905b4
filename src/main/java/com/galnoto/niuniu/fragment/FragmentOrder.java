/*
 * Shows one type of the current user's orders page by page, with pull-to-refresh, load-more and
 * cancel or confirm buttons on each order. onCreateView builds the row adapter, wires the refresh
 * listeners, registers with EventBus and asks for the first page through initData. initData
 * requests page pageIndex; a reply for page 1 replaces the list, any later page is appended.
 * pageIndex is shared by every path: refresh and refreshData reset it to 1, and only a full page
 * of 10 moves it forward. Cancel and confirm post EventRefreshOrder, so every registered instance
 * reloads from page 1.
 */
package com.galnoto.niuniu.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.galnoto.niuniu.R;
import com.galnoto.niuniu.api.ApiEngine;
import com.galnoto.niuniu.api.HttpSubscriber;
import com.galnoto.niuniu.bean.Order;
import com.galnoto.niuniu.event.EventRefreshOrder;
import com.galnoto.niuniu.global.Global;
import com.galnoto.niuniu.widget.OrderGoodsAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentOrder extends Fragment {
    /**
     * Filter passed first to getOrderList; onCreateView reads it again from the arguments.
     */
    private int type;
    private LinearLayout empty_view;
    /**
     * 1-based number of the next page to request.
     */
    private int pageIndex=1;
    private ListView listView;

    private SmartRefreshLayout smartRefreshLayout;
    private QuickAdapter<Order> mAdapter;
    /**
     * type is set here, kept in the arguments for a fragment that the system recreates, and sent as
     * the first argument of getOrderList, so instances should be created through this method.
     */
    public static FragmentOrder getInstance(int type){
        FragmentOrder child=new FragmentOrder();
        child.type = type;
        Bundle args=new Bundle();
        args.putInt("type",type);
        child.setArguments(args);
        return child;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, null);
        // Reading the arguments rather than trusting the field keeps type correct after the system
        // recreates the fragment without getInstance setting the field; an instance built without
        // arguments fails here, because getArguments is then null.
        type=getArguments().getInt("type");
        empty_view=view.findViewById(R.id.empty_view);
        smartRefreshLayout=view.findViewById(R.id.smartRefreshLayout);
        listView=view.findViewById(R.id.listView);
        // Binds one order: its number, its price, a horizontal strip of its goods and the buttons
        // that fit its state.
        mAdapter = new QuickAdapter<Order>(getContext(), R.layout.item_my_order) {
            @Override
            protected void convert(BaseAdapterHelper helper, Order item) {
                helper.setText(R.id.text_order_num,"订单号:"+item.getOrder_num());
                helper.setText(R.id.text_price,"￥"+item.getMoney());

                // A new layout manager and goods adapter are made on every bind, so a reused row
                // never shows the goods of the order it held before.
                RecyclerView recyclerView=helper.getView(R.id.recyclerView);
                LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext());
                linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                recyclerView.setLayoutManager(linearLayoutManager);
                OrderGoodsAdapter adapter=new OrderGoodsAdapter(getContext());
                adapter.setList(item.getGoods());
                recyclerView.setAdapter(adapter);
                // State 10 shows only cancel, state 20 only confirm, and any other state neither;
                // both buttons are set in every branch because a reused row would otherwise keep
                // the last order's buttons.
                if(item.getState()==10){
                    helper.setVisible(R.id.text_cancel,true);
                    helper.setVisible(R.id.text_ensure,false);
                }else if(item.getState()==20){
                    helper.setVisible(R.id.text_cancel,false);
                    helper.setVisible(R.id.text_ensure,true);
                }else{
                    helper.setVisible(R.id.text_cancel,false);
                    helper.setVisible(R.id.text_ensure,false);
                }
                // The listener is replaced on each bind, so it always acts on the order now in the
                // row.
                helper.setOnClickListener(R.id.text_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the order number and user id; on success posting the event reloads
                        // every registered order list, other types included.
                        ApiEngine.getInstance().getApiObservable(ApiEngine.getInstance().getApiService().cancelOrder(item.getOrder_num(), Global.getUser().getId())).subscribe(new HttpSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                Toast.makeText(context,"取消订单操作成功",Toast.LENGTH_SHORT).show();
                                EventBus.getDefault().post(new EventRefreshOrder());
                            }
                        });
                    }
                });
                helper.setOnClickListener(R.id.text_ensure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ApiEngine.getInstance().getApiObservable(ApiEngine.getInstance().getApiService().ensureOrder(item.getOrder_num(), Global.getUser().getId())).subscribe(new HttpSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                Toast.makeText(context,"确认收货操作成功，恭喜订单完成啦",Toast.LENGTH_SHORT).show();
                                EventBus.getDefault().post(new EventRefreshOrder());
                            }
                        });
                    }
                });
            }
        };
        listView.setAdapter(mAdapter);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Back to page 1 so the reply clears the list instead of appending to it.
                pageIndex=1;
                initData();
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshlayout) {
                // Asks for whatever page the last full reply advanced pageIndex to.
                initData();
            }
        });
        // onCreateView can run again for the same instance when its view is rebuilt, and
        // registering an already registered subscriber makes EventBus throw.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        initData();

        return view;
    }
    public void initData(){
        // The page is copied so the reply can be checked: with page 3 in flight, a refresh sets
        // pageIndex to 1 and the page 3 reply then finds 3 != 1.
        final int page=pageIndex;
        ApiEngine.getInstance().getApiObservable(ApiEngine.getInstance().getApiService().getOrderList(type,pageIndex, Global.getUser().getId())).subscribe(new HttpSubscriber<List<Order>>() {
            @Override
            public void onNext(List<Order> o) {
                // An answer to a page that a refresh has since replaced is dropped.
                if(page!=pageIndex){
                    return;
                }
                if(pageIndex==1){
                    mAdapter.clear();
                    // Reset so load-more works again after an earlier reply marked the end.
                    smartRefreshLayout.resetNoMoreData();
                    //关闭下拉刷新
                    if(smartRefreshLayout.isRefreshing()){
                        smartRefreshLayout.finishRefresh();
                    }
                    if(o.size()==0){
                        smartRefreshLayout.setVisibility(View.GONE);
                        empty_view.setVisibility(View.VISIBLE);
                    }else{
                        smartRefreshLayout.setVisibility(View.VISIBLE);
                        empty_view.setVisibility(View.GONE);
                    }

                }

                mAdapter.addAll(o);
                mAdapter.notifyDataSetChanged();
                // This also shows when page 1 itself is empty.
                if(o.size()==0){
                    Toast.makeText(getActivity(),"没有更多数据了",Toast.LENGTH_SHORT).show();
                }
                // Exactly 10 items counts as a full page: 10 moves pageIndex from 2 to 3, while 7
                // marks the end, and load-more stays off until a page 1 reply resets it.
                if(o.size()==10){
                    pageIndex++;
                    smartRefreshLayout.finishLoadmore(true);
                }else{
                    smartRefreshLayout.finishLoadmoreWithNoMoreData();
                    smartRefreshLayout.finishLoadmore(true);

                }
                // Visibility is decided again from the whole adapter, so an empty later page does
                // not hide orders that are already listed.
                if(mAdapter.getCount()==0){
                    smartRefreshLayout.setVisibility(View.GONE);
                    empty_view.setVisibility(View.VISIBLE);
                }else{
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                    empty_view.setVisibility(View.GONE);
                }

            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because onCreateView, which registers, may never have run for this instance.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(EventRefreshOrder eventRefreshOrder){
        // Any non-null event reloads from page 1.
        if(eventRefreshOrder!=null){
            pageIndex=1;
            initData();
        }
    }
}
