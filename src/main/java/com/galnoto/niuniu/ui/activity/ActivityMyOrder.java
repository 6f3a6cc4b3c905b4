/*
 * My-orders screen: one FragmentOrder per order type in a ViewPager, titled by tab, with a back
 * button.
 */
package com.galnoto.niuniu.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.galnoto.niuniu.R;
import com.galnoto.niuniu.ViewPagerTwoAdapter;
import com.galnoto.niuniu.fragment.FragmentOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * My orders, one tab per order type: all (0), waiting (10), shipped (20) and done (30).
 */
public class ActivityMyOrder extends BaseActivity {

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_order);
        List<Fragment> fragments = new ArrayList<>();
        // The type codes line up by position with the four titles below; a new tab needs both a
        // code and a title.
        int[] types = {0, 10, 20, 30};
        for (int type : types) {
            // Each page loads only the orders of its own type code.
            fragments.add(FragmentOrder.getInstance(type));
        }
        ViewPagerTwoAdapter adapter = new ViewPagerTwoAdapter(getSupportFragmentManager());
        adapter.setdata(fragments, new String[]{"全部", "待发货", "待收货", "已完成"});
        viewPager.setAdapter(adapter);
    }

    @OnClick(R.id.back)
    void onClick() {
        finish();
    }
}
