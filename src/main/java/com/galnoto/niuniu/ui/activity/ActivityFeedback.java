/*
 * Collects feedback text and submits it for the signed-in user. The back button closes the screen,
 * and the OK button runs doFeedBack. doFeedBack checks the text, sends it with the user's id and,
 * on success, shows a toast and posts an EventJumpCar on the default EventBus.
 */
package com.galnoto.niuniu.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.galnoto.niuniu.R;
import com.galnoto.niuniu.api.ApiEngine;
import com.galnoto.niuniu.api.HttpSubscriber;
import com.galnoto.niuniu.bean.User;
import com.galnoto.niuniu.event.EventJumpCar;
import com.galnoto.niuniu.global.Global;

import org.greenrobot.eventbus.EventBus;

public class ActivityFeedback extends BaseActivity {


    @BindView(R.id.text_content)
    EditText text_content;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_feedback);
        initData();
    }

    @OnClick({R.id.back, R.id.btn_ok})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.btn_ok:
                doFeedBack();
                break;
        }
    }


    public void doFeedBack() {
        // Empty text only shows a prompt toast and sends nothing.
        if (TextUtils.isEmpty(text_content.getText().toString())) {
            Toast.makeText(this, "请填写你的反馈内容", Toast.LENGTH_SHORT).show();
        } else {
            User user = Global.getUser();
            // With no stored user nothing is sent and no message is shown.
            if (user != null) {
                ApiEngine.getInstance().getApiObservable(ApiEngine.getInstance().getApiService().doFeedBack(user.getId(), text_content.getText().toString())).subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String o) {
                        Toast.makeText(ActivityFeedback.this, "反馈提交成功", Toast.LENGTH_SHORT).show();
                        // The screen stays open after posting, because finish is not called here.
                        EventBus.getDefault().post(new EventJumpCar());
                    }
                });

            }
        }
    }
}
