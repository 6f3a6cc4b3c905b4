/*
 * Shows the current user's shopping cart from the server and keeps totals for the selected rows.
 * Each row action (select, add, cut) is a server call that shows the shared progress dialog. On
 * success, the action reloads the whole list through initData, which redraws the rows and
 * recomputes count and money. Pull-to-refresh and an EventRefreshCar on EventBus reload the same
 * way. The pay button reads the shown count to decide whether to fetch order data and open the
 * confirmation screen. onCreateView must run first, since it creates the adapter, views and dialog
 * the other methods use.
 */
package com.galnoto.niuniu.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.galnoto.niuniu.R;
import com.galnoto.niuniu.api.ApiEngine;
import com.galnoto.niuniu.api.HttpSubscriber;
import com.galnoto.niuniu.bean.CreateOrder;
import com.galnoto.niuniu.bean.Goods;
import com.galnoto.niuniu.event.EventRefreshCar;
import com.galnoto.niuniu.global.Global;
import com.galnoto.niuniu.ui.activity.ActivityConfirmOrder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentCar extends Fragment {

    private ListView listView;
    private QuickAdapter<Goods> mAdapter;
    private View emptyView;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * One dialog is shared by the select, add and cut requests, so overlapping requests show and
     * dismiss the same instance.
     */
    private ProgressDialog dialog;
    /**
     * goods_count doubles as state: the pay button decides by comparing its text with "0".
     */
    TextView goods_count, goods_total_money;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car, null);
        listView = view.findViewById(R.id.listView);
        emptyView = view.findViewById(R.id.empty_view);

        goods_count = view.findViewById(R.id.goods_count);
        goods_total_money = view.findViewById(R.id.goods_total_money);

        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);

        // Each bind attaches fresh click listeners that capture the row's own item, so a recycled
        // row view acts on the goods it currently shows.
        mAdapter = new QuickAdapter<Goods>(getActivity(), R.layout.item_common_car) {
            @Override
            protected void convert(BaseAdapterHelper helper, final Goods item) {
                helper.setText(R.id.text_name, item.getName());
                helper.setText(R.id.text_price, "￥" + item.getPrice());
                Picasso.with(FragmentCar.this.getActivity()).load(item.getBig_image()).placeholder(R.drawable.icon_default_image).error(R.drawable.loading).into((ImageView) helper.getView(R.id.imageView));
                helper.setText(R.id.goods_item_count, item.getNum() + "");

                // A row counts as selected only when is_select equals 10. initData uses the same
                // test for the totals, so checkbox and totals agree after a reload.
                if (item.getIs_select() == 10) {
                    helper.setChecked(R.id.checkbox, true);
                } else {
                    helper.setChecked(R.id.checkbox, false);
                }
                helper.setOnClickListener(R.id.checkbox, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Selection lives on the server: this sends the row's goods_id and the
                        // user id. The checkbox state and totals shown afterwards come from the
                        // reload in onNext.
                        ApiEngine.getInstance().getApiObservable(ApiEngine.getInstance().getApiService().doCheckCarGoods(item.getGoods_id(), Global.getUser().getId())).subscribe(new HttpSubscriber() {
                            @Override
                            public void onStart() {
                                super.onStart();
                                dialog.show();

                            }

                            @Override
                            public void onNext(Object o) {
                                initData();
                            }

                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                                dialog.dismiss();
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                dialog.dismiss();
                            }
                        });
                    }
                });
                helper.setOnClickListener(R.id.goods_add_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Add and cut key the row by goods_id, the same id the select request
                        // uses; the new quantity appears only after the reload.
                        doAdd(item.getGoods_id());
                    }
                });

                helper.setOnClickListener(R.id.goods_cut_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        doCut(item.getGoods_id());
                    }
                });


            }
        };
        // Load-more is off because initData fetches the whole cart in one request, with no paging.
        smartRefreshLayout.setEnableLoadmore(false);
        listView.setAdapter(mAdapter);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initData();
            }
        });
        dialog = new ProgressDialog(getActivity());
        dialog.setTitle(null);
        dialog.setMessage("数据同步中，请稍后");
        // Cancelable, so the back key can hide the dialog while the request keeps running; the
        // later dismiss calls still happen.
        dialog.setCancelable(true);
        // First load; until it succeeds, goods_count shows the layout's initial text.
        initData();
        view.findViewById(R.id.pay_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Example: selected rows with quantities 1 and 2 make initData write "3", so
                // tapping pay fetches order data. With no selected rows it writes "0", and only
                // the toast appears.
                if (goods_count.getText().toString().equals("0")) {
                    Toast.makeText(getActivity(), "您还没有选择要结算的商品哦", Toast.LENGTH_SHORT).show();
                } else {
                    doCreateCarOrder();
                }

            }
        });
        // onCreateView can run again for the same fragment instance when its view is recreated,
        // and EventBus rejects registering a subscriber twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return view;
    }

    /**
     * Replaces the rows with the server list, ends any pull-to-refresh (also when the request
     * fails), and recomputes the count and the money over selected rows only.
     */
    public void initData() {
        ApiEngine.getInstance().getApiObservable(ApiEngine.getInstance().getApiService().getCarGoodsList(Global.getUser().getId())).subscribe(new HttpSubscriber<List<Goods>>() {
            @Override
            public void onNext(List<Goods> o) {
                // The adapter is cleared and refilled, so rows the server no longer returns
                // disappear.
                mAdapter.clear();
                if (smartRefreshLayout.isRefreshing()) {
                    smartRefreshLayout.finishRefresh();
                }
                mAdapter.addAll(o);
                mAdapter.notifyDataSetChanged();
                int num = 0;
                float money = 0;
                // Only selected rows count. Example: rows (num 2, price "3.50", selected) and (num
                // 1, price "9.90", not selected) give num 2 and money 7.0. Price is a string
                // parsed by Float.valueOf, so it must be a decimal number.
                for (int i = 0; i < o.size(); i++) {
                    if (o.get(i).getIs_select() == 10) {
                        num += o.get(i).getNum();
                        money += o.get(i).getNum() * Float.valueOf(o.get(i).getPrice());
                    }
                }
                // With nothing selected, both totals are written as plain "0", without the
                // two-decimal format used below.
                if (num == 0) {
                    goods_count.setText("0");
                    goods_total_money.setText("0");
                    // Only an empty cart shows the empty view; unselected items stay listed
                    emptyView.setVisibility(o.isEmpty() ? View.VISIBLE : View.GONE);
                    smartRefreshLayout.setVisibility(o.isEmpty() ? View.GONE : View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                    goods_count.setText(num + "");
                    // Pattern ".00" rounds to two decimals and drops a zero integer part: 7.0
                    // shows as "7.00", 0.5 as ".50". The rounding also hides float error in the
                    // summed money.
                    DecimalFormat dformat = new DecimalFormat(".00");
                    goods_total_money.setText(dformat.format(money));
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On failure only the refresh spinner is ended, marked as failed; the rows and
                // totals keep their previous values.
                if (smartRefreshLayout.isRefreshing()) {
                    smartRefreshLayout.finishRefresh(false);
                }
            }
        });
    }

    /**
     * Sends the doAddOne request for this goods id and the user id, then reloads the cart so the
     * quantity shown comes from the server. The dialog is dismissed in onNext, onCompleted and
     * onError, whichever runs.
     */
    public void doAdd(int goodsId) {
        ApiEngine.getInstance().getApiObservable(ApiEngine.getInstance().getApiService().doAddOne(goodsId, Global.getUser().getId())).subscribe(new HttpSubscriber<String>() {
            @Override
            public void onStart() {
                super.onStart();
                dialog.show();
            }

            @Override
            public void onNext(String o) {
                dialog.dismiss();
                initData();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                dialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dialog.dismiss();
            }
        });
    }

    /**
     * Counterpart of doAdd using doCutOne. This method doesn't check the current quantity; the
     * reload shows whatever the server returns.
     */
    public void doCut(int goodsId) {
        ApiEngine.getInstance().getApiObservable(ApiEngine.getInstance().getApiService().doCutOne(goodsId, Global.getUser().getId())).subscribe(new HttpSubscriber<String>() {
            @Override
            public void onStart() {
                super.onStart();
                dialog.show();
            }

            @Override
            public void onNext(String o) {
                dialog.dismiss();
                initData();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                dialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dialog.dismiss();
            }
        });
    }

    /**
     * Fetches order data for the user's cart and opens ActivityConfirmOrder with it as the
     * Serializable extra "data", plus "from" set to "car". No dialog is shown here, and errors get
     * only HttpSubscriber's own handling.
     */
    public void doCreateCarOrder() {
        ApiEngine.getInstance().getApiObservable(ApiEngine.getInstance().getApiService().getCarOrderData(Global.getUser().getId())).subscribe(new HttpSubscriber<CreateOrder>() {
            @Override
            public void onNext(CreateOrder o) {
                Intent intent = new Intent(getActivity(), ActivityConfirmOrder.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", o);
                bundle.putString("from", "car");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Delivered on the main thread; each EventRefreshCar received while registered triggers a full
     * reload through initData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCar(EventRefreshCar event) {
        if (event != null) {
            initData();
        }
    }

    @Override
    public void onDestroy() {
        // Mirrors the registration in onCreateView; the check keeps unregister from running for a
        // subscriber that isn't registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }


}
