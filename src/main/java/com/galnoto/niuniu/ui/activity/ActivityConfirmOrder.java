/*
 * The screen shows the order's goods as a horizontal strip, its address, the item count and the
 * total. Add and cut change the count through car_number and redraw the total each time. Submit
 * sends the matching order call, and on success posts the refresh events and closes. A failed call
 * falls to HttpSubscriber, so the screen stays open.
 */
package com.galnoto.niuniu.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.galnoto.niuniu.R;
import com.galnoto.niuniu.api.ApiEngine;
import com.galnoto.niuniu.api.ApiService;
import com.galnoto.niuniu.api.HttpSubscriber;
import com.galnoto.niuniu.bean.CreateOrder;
import com.galnoto.niuniu.event.EventRefreshCar;
import com.galnoto.niuniu.event.EventRefreshOrder;
import com.galnoto.niuniu.global.Global;
import com.galnoto.niuniu.widget.CarNumberView;
import com.galnoto.niuniu.widget.OrderGoodsAdapter;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

/**
 * Confirms the CreateOrder under "data". "from" is "car" for the cart's selected rows, or
 * "detail" for one goods item bought now, whose quantity can change here.
 */
public class ActivityConfirmOrder extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.text_address)
    TextView text_address;
    @BindView(R.id.lin_number)
    View lin_number;
    @BindView(R.id.car_number)
    CarNumberView car_number;
    @BindView(R.id.text_num)
    TextView text_num;
    @BindView(R.id.text_money)
    TextView text_money;

    /**
     * Read once from the "data" extra; every later step uses it, so the screen expects that extra.
     */
    private CreateOrder order;
    /**
     * Chooses the visible quantity row, how the money is worked out and which order call is sent.
     */
    private boolean fromDetail;

    @Override
    protected void initView() {
        // Must come first: BaseActivity binds the @BindView fields inside setContentView, so they
        // are null until then.
        setContentView(R.layout.activity_confirm_order);
        order = (CreateOrder) getIntent().getSerializableExtra("data");
        fromDetail = "detail".equals(getIntent().getStringExtra("from"));

        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        OrderGoodsAdapter adapter = new OrderGoodsAdapter(this);
        adapter.setList(order.getGoods());
        recyclerView.setAdapter(adapter);
        text_address.setText(order.getAddress());
        // Only a buy-now order can change its quantity here; cart orders keep the server's count.
        lin_number.setVisibility(fromDetail ? View.VISIBLE : View.GONE);
        // Set before showTotal so the first total uses the order's count.
        car_number.setNumber(order.getNum());
        showTotal();
    }

    @OnClick({R.id.back, R.id.btn_add, R.id.btn_cut, R.id.btn_submit})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_add:
                car_number.add();
                // Each quantity change redraws the count and total, so the money sent on submit
                // matches what is shown.
                showTotal();
                break;
            case R.id.btn_cut:
                car_number.cut();
                showTotal();
                break;
            case R.id.btn_submit:
                doSubmit();
                break;
        }
    }

    /**
     * The cart's money comes from the server; one item bought now costs its price times the
     * quantity.
     */
    private String getMoney() {
        if (fromDetail) {
            // The buy-now order holds one line, its first goods; a price that is not a number
            // makes Float.valueOf throw.
            float price = Float.valueOf(order.getGoods().get(0).getPrice());
            // For example, price "35.00" with a quantity of 2 gives 70.0, formatted as "70.00".
            return new DecimalFormat("0.00").format(car_number.getNumber() * price);
        }
        return order.getMoney();
    }

    private void showTotal() {
        text_num.setText("共" + car_number.getNumber() + "件");
        text_money.setText("￥" + getMoney());
    }

    public void doSubmit() {
        ApiService api = ApiEngine.getInstance().getApiService();
        // Needs a logged-in user in Global, since the id is read straight away.
        int userId = Global.getUser().getId();
        // Buy now sends the goods id, user, quantity and the shown money; the cart call leaves the
        // goods out for the server to take from the selected rows.
        ApiEngine.getInstance().getApiObservable(fromDetail
                ? api.doOrderOne(order.getGoods().get(0).getId(), userId, car_number.getNumber(), getMoney())
                : api.doOrderCar(userId, car_number.getNumber(), getMoney())).subscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String o) {
                Toast.makeText(ActivityConfirmOrder.this, "订单提交成功", Toast.LENGTH_SHORT).show();
                // Both refresh events are posted before finish, so the screens listening for them
                // reload after the order.
                EventBus.getDefault().post(new EventRefreshCar());
                EventBus.getDefault().post(new EventRefreshOrder());
                finish();
            }
        });
    }
}
