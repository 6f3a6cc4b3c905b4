/*
 * Shows one product and lets the user favourite it, add it to the cart or buy it at once. initView
 * prepares a progress dialog. initData reads goodsId from the intent, loads the product into
 * bindGoods and refreshes the cart count through getCarGoodsList. Each button in onClick sends a
 * request with goodsId and the stored user's id, so initData must have set goodsId first, or the
 * starting value of 1 is sent. The dialog is shown when an add-to-cart request starts and
 * dismissed when it completes or fails.
 */
package com.galnoto.niuniu.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.galnoto.niuniu.R;
import com.galnoto.niuniu.api.ApiEngine;
import com.galnoto.niuniu.api.HttpSubscriber;
import com.galnoto.niuniu.bean.CreateOrder;
import com.galnoto.niuniu.bean.Goods;
import com.galnoto.niuniu.event.EventRefreshCar;
import com.galnoto.niuniu.global.Global;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ActivityGoodsDetail extends BaseActivity {

    @BindView(R.id.main_image)
    ImageView main_image;
    @BindView(R.id.text_name)
    TextView text_name;
    @BindView(R.id.text_gg)
    TextView text_gg;
    @BindView(R.id.text_price)
    TextView text_price;
    @BindView(R.id.lin_image)
    LinearLayout lin_image;
    @BindView(R.id.text_love)
    TextView text_love;
    @BindView(R.id.text_count)
    TextView text_count;

    /**
     * Created once in initView and reused by every add-to-cart request.
     */
    private ProgressDialog dialog;
    /**
     * Replaced in initData from the goodsId extra, which also falls back to 1 when the extra is
     * missing.
     */
    private Integer goodsId = 1;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_goods_detail);
        dialog = new ProgressDialog(this);
        dialog.setTitle(null);
        dialog.setMessage("数据同步中，请稍后");
        dialog.setCancelable(true);
    }

    @OnClick({R.id.back, R.id.btn_add, R.id.btn_buy_now, R.id.text_love, R.id.lin_goto_car})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.text_love:
                // On success the whole screen reloads, so bindGoods updates the favourite label
                // and the cart count is fetched again.
                ApiEngine.getInstance().getApiObservable(ApiEngine.getInstance().getApiService().doAddOrRemoveLove(goodsId, Global.getUser().getId())).subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String o) {
                        Toast.makeText(ActivityGoodsDetail.this, "操作成功", Toast.LENGTH_SHORT).show();
                        initData();
                    }
                });
                break;
            case R.id.btn_add:
                // This is a raw HttpSubscriber, so the result reaches onNext as an Object and is
                // never read.
                ApiEngine.getInstance().getApiObservable(ApiEngine.getInstance().getApiService().doAddOne(goodsId, Global.getUser().getId())).subscribe(new HttpSubscriber() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        dialog.show();
                    }

                    @Override
                    public void onNext(Object o) {
                        // Posts EventRefreshCar for other subscribers, then fetches the count
                        // shown on this screen again.
                        EventBus.getDefault().post(new EventRefreshCar());
                        Toast.makeText(ActivityGoodsDetail.this, "添加购物车操作成功", Toast.LENGTH_SHORT).show();
                        getCarGoodsList();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is also dismissed on error, so a failed request does not
                        // leave it showing.
                        super.onError(e);
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.btn_buy_now:
                ApiEngine.getInstance().getApiObservable(ApiEngine.getInstance().getApiService().getBuyNowData(goodsId, Global.getUser().getId())).subscribe(new HttpSubscriber<CreateOrder>() {
                    @Override
                    public void onNext(CreateOrder o) {
                        Intent intent = new Intent(ActivityGoodsDetail.this, ActivityConfirmOrder.class);
                        Bundle bundle = new Bundle();
                        // ActivityConfirmOrder gets the order as a Serializable under "data", with
                        // "from" set to "detail".
                        bundle.putSerializable("data", o);
                        bundle.putString("from", "detail");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                });
                break;
            case R.id.lin_goto_car:
                Intent intent = new Intent(this, ActivityMain.class);
                // NEW_TASK together with CLEAR_TASK starts ActivityMain as the root of a fresh
                // task, which removes the activities already in that task, this one included.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void initData() {
        // A missing extra gives 1, the same as the field's starting value.
        goodsId = getIntent().getIntExtra("goodsId", 1);
        ApiEngine.getInstance().getApiObservable(ApiEngine.getInstance().getApiService().getGoodsInfo(goodsId, Global.getUser().getId())).subscribe(new HttpSubscriber<Goods>() {
            @Override
            public void onNext(Goods o) {
                bindGoods(o);
            }
        });
        // Called straight after the product request is subscribed, not from its onNext, so it does
        // not wait for the product data.
        getCarGoodsList();
    }

    public void bindGoods(Goods goods) {
        text_name.setText(goods.getName());
        text_gg.setText(goods.getSpecs());
        text_price.setText("￥" + goods.getPrice());

        Picasso.with(this).load(goods.getBig_image()).placeholder(R.drawable.icon_default_image).error(R.drawable.icon_default_image).into(main_image);

        // Rebinding after a reload must not append the images a second time
        lin_image.removeAllViews();
        // The pipe is escaped because split takes a regex; for example "a.jpg|b.jpg" gives two
        // images in that order, and an empty list gives none.
        String[] sourceStrArray = goods.getImage_list().split("\\|");
        if (!goods.getImage_list().isEmpty()) {
            for (int i = 0; i < sourceStrArray.length; i++) {
                ImageView imageView = new ImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                Picasso.with(this).load(sourceStrArray[i]).placeholder(R.drawable.icon_default_image).error(R.drawable.icon_default_image).into(imageView);
                lin_image.addView(imageView);
            }
        }

        // Only an is_love of exactly 10 shows the first label; any other value shows the second.
        if (goods.getIs_love() == 10) {
            text_love.setText("取消收藏");
        } else {
            text_love.setText("收藏");
        }
    }

    public void getCarGoodsList() {
        ApiEngine.getInstance().getApiObservable(ApiEngine.getInstance().getApiService().getCarGoodsList(Global.getUser().getId())).subscribe(new HttpSubscriber<List<Goods>>() {
            @Override
            public void onNext(List<Goods> o) {
                int num = 0;
                for (int i = 0; i < o.size(); i++) {
                    // The badge shows the total quantity, not the number of entries: items with
                    // num 2 and 3 give "5", and an empty list gives "0".
                    num += o.get(i).getNum();
                }
                text_count.setText("" + num);
            }
        });
    }
}
