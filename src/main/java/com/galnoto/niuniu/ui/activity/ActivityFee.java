package com.galnoto.niuniu.ui.activity;

import android.view.View;

import com.galnoto.niuniu.R;

/**
 * Fee page. ActivityFee_ViewBinding routes the back button here.
 */
public class ActivityFee extends BaseActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_fee);
    }

    void onClick(View view) {
        finish();
    }
}
