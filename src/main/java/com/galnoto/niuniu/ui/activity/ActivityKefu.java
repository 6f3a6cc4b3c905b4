package com.galnoto.niuniu.ui.activity;

import android.view.View;

import com.galnoto.niuniu.R;

/**
 * Customer-service page. ActivityKefu_ViewBinding routes the back button here.
 */
public class ActivityKefu extends BaseActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_kefu);
    }

    void onclick(View view) {
        finish();
    }
}
