/*
 * A static page that shows its layout and closes on back.
 */
package com.galnoto.niuniu.ui.activity;

import butterknife.OnClick;

import com.galnoto.niuniu.R;

/**
 * The user agreement.
 */
public class ActivityXieYi extends BaseActivity {

    @Override
    protected void initView() {
        // Sets the layout, which also binds the back button.
        setContentView(R.layout.activity_xieyi);
    }

    @OnClick(R.id.back)
    void onClick() {
        finish();
    }
}
