/*
 * Registers an account from a phone number, a password and an address. onClick checks the input in
 * a fixed order: account and password must both be filled, then the phone format must pass
 * isMobileNO, then the address must be filled. Only the first failure gets a toast, and only when
 * every check passes does doRegist send the request. While it runs, a progress dialog that cannot
 * be cancelled covers the screen, and success closes the screen.
 */
package com.galnoto.niuniu.ui.activity;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.galnoto.niuniu.R;
import com.galnoto.niuniu.api.ApiEngine;
import com.galnoto.niuniu.api.HttpSubscriber;

public class ActivityRegist extends BaseActivity {


    @BindView(R.id.text_account)
    EditText text_account;
    @BindView(R.id.text_password)
    EditText text_password;
    @BindView(R.id.text_address)
    EditText text_address;
    /**
     * Created on the first request and reused by later ones.
     */
    private ProgressDialog dialog;

    @Override
    public void initView() {
        setContentView(R.layout.activity_regist);
    }

    @OnClick({R.id.btn_regist, R.id.back})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_regist:
                if (TextUtils.isEmpty(text_account.getText().toString()) || TextUtils.isEmpty(text_password.getText().toString())) {
                    Toast.makeText(this, "请将资料填写完整", Toast.LENGTH_SHORT).show();
                } else {
                    if (!isMobileNO(text_account.getText().toString())) {
                        Toast.makeText(this, "手机号格式不对", Toast.LENGTH_SHORT).show();
                    } else {
                        if (TextUtils.isEmpty(text_address.getText().toString())) {
                            Toast.makeText(this, "请填写您的收货地址", Toast.LENGTH_SHORT).show();
                        } else {
                            doRegist();
                        }
                    }
                }
                break;

            case R.id.back:
                finish();
                break;
        }
    }

    public void doRegist() {
        ApiEngine.getInstance().getApiObservable(ApiEngine.getInstance().getApiService().doRegist(text_account.getText().toString(), text_password.getText().toString(), text_address.getText().toString())).subscribe(new HttpSubscriber<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // Built only once, so a new attempt after an error reuses the same dialog.
                if (dialog == null) {
                    dialog = new ProgressDialog(ActivityRegist.this);
                    dialog.setMessage("正在注册，请稍候");
                    dialog.setTitle(null);
                    // It cannot be cancelled, so the user cannot dismiss it while the request is
                    // running.
                    dialog.setCancelable(false);
                }
                dialog.show();
            }

            @Override
            public void onNext(String o) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // A toast is shown and the screen closes, which returns to the screen that opened
                // it.
                Toast.makeText(ActivityRegist.this, "注册成功,即可开启您的纹身之路吧", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(Throwable e) {
                // The dialog is dismissed on failure too, and the screen stays open so the user
                // can try again.
                super.onError(e);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    public static boolean isMobileNO(String mobiles) {
        // matches needs the whole string to fit, so only 11 digits can pass. "13812345678" matches
        // the 13 branch, while "16012345678" fails because no branch starts with 16, and a 12th
        // digit fails every branch.
        String telRegex = "13\\d{9}|14[57]\\d{8}|15[012356789]\\d{8}|18[01256789]\\d{8}|17[0678]\\d{8}";
        // Null or empty input returns false before the regex runs.
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches(telRegex);
    }
}
