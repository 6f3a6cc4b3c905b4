/*
 * Signs a user in with account and password. A successful login stores the user in Global, opens
 * ActivityMain, posts LoginResultEvent on the default EventBus and closes this screen. The
 * register and agreement links open their own screens, and the forget link does nothing. The back
 * key is swallowed, so this screen cannot be left with it.
 */
package com.galnoto.niuniu.ui.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.galnoto.niuniu.R;
import com.galnoto.niuniu.api.ApiEngine;
import com.galnoto.niuniu.api.HttpSubscriber;
import com.galnoto.niuniu.bean.User;
import com.galnoto.niuniu.event.LoginResultEvent;
import com.galnoto.niuniu.global.Global;

import org.greenrobot.eventbus.EventBus;

public class ActivityLogin extends BaseActivity {

    @BindView(R.id.text_account)
    EditText text_account;
    @BindView(R.id.text_password)
    EditText text_password;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_login);
    }

    @OnClick({R.id.text_regist, R.id.btn_login, R.id.text_xieyi, R.id.text_forget})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_regist:
                Intent intent = new Intent(this, ActivityRegist.class);
                startActivity(intent);
                break;
            case R.id.btn_login:
                doLogin();
                break;
            case R.id.text_xieyi:
                Intent intent2 = new Intent(this, ActivityXieYi.class);
                startActivity(intent2);
                break;
            case R.id.text_forget:
                break;
        }
    }

    public void doLogin() {
        // The fields are sent exactly as typed. Errors go to HttpSubscriber's own onError, which
        // is not overridden here.
        ApiEngine.getInstance().getApiObservable(ApiEngine.getInstance().getApiService().login(text_account.getText().toString(), text_password.getText().toString())).subscribe(new HttpSubscriber<User>() {
            @Override
            public void onNext(User o) {
                // The user is stored before ActivityMain starts, so the screens opened next can
                // read it from Global.
                Global.setUser(o);
                Intent intent = new Intent(ActivityLogin.this, ActivityMain.class);
                startActivity(intent);
                EventBus.getDefault().post(new LoginResultEvent());
                finish();
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Returning true consumes both the press and the release of the back key, so the default
        // back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
