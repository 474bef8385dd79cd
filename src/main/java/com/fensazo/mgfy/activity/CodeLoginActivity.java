/*
 * Login takes two steps. getCode asks the SDK to send an SMS code and stores the key the server
 * returns, then login posts the phone, the typed code and that key. Both steps first validate the
 * phone through checkedPhone. While a code is pending, the get-code button is disabled and counts
 * down, and onDestroy cancels the timer. On success the phone is stored under
 * BaseActivity.USER_NAME and passed to Utils.setLoginInfo along with the returned code.
 */
package com.fensazo.mgfy.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.fensazo.mgfy.R;
import com.fensazo.mgfy.base.BaseActivity;
import com.fensazo.mgfy.fragment.MeFragment;
import com.fensazo.mgfy.utils.HttpsUtils;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 手机号 + 短信验证码登录，成功后保存手机号并关闭
 */
public class CodeLoginActivity extends BaseActivity {
    private EditText etPhone;
    private EditText etCode;
    private TextView tvGetCode;
    /**
     * Stays null until a code has been sent successfully; onDestroy checks for that.
     */
    private CountDownTimer timer;
    /**
     * Key that the server handed back with the SMS code; the login sends it along.
     */
    private String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_login);
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        tvGetCode = findViewById(R.id.tv_get_code);
        tvGetCode.setOnClickListener(v -> getCode());
        findViewById(R.id.tv_login).setOnClickListener(v -> login());
    }

    /**
     * The phone number, or null after telling the user what is wrong with it.
     */
    private String checkedPhone() {
        String phone = etPhone.getText().toString();
        if (Utils.isEmpty(phone)) {
            ToastUtils.showShortToast("请输入手机号");
            return null;
        }
        // The format check is left to MeFragment.isMobileNO; empty input is caught first and gets
        // its own message.
        if (!MeFragment.isMobileNO(phone)) {
            ToastUtils.showShortToast("请输入正确的手机号");
            return null;
        }
        return phone;
    }

    private void getCode() {
        String phone = checkedPhone();
        if (phone == null) {
            return;
        }
        // The phone and the fixed "STP_143624" string are passed as they stand, with an empty
        // third argument.
        HttpUtils.getInstance().getVarCode(phone, "STP_143624", "", new BaseCallback<ResultBean>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShortToast("请求失败");
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Only a success stores the key and starts the countdown. A refusal shows the
                // server's message if it has one, and otherwise shows nothing.
                if (resultBean.isIssucc()) {
                    // Overwrites any earlier key, so the next login uses the key from the latest
                    // code sent.
                    key = resultBean.getCode();
                    tvGetCode.setEnabled(false);
                    // The first tick shows "59s", and the whole-second text then drops about once
                    // a second until onFinish restores the label and enables the button again.
                    timer = new CountDownTimer(59000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            tvGetCode.setText(millisUntilFinished / 1000 + "s");
                        }

                        @Override
                        public void onFinish() {
                            tvGetCode.setText("获取验证码");
                            tvGetCode.setEnabled(true);
                        }
                    }.start();
                    ToastUtils.showShortToast("验证码发送成功");
                } else if (!TextUtils.isEmpty(resultBean.getMsg())) {
                    ToastUtils.showLongToast(resultBean.getMsg());
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                ToastUtils.showShortToast("请求失败" + errorCode);
            }
        });
    }

    private void login() {
        String phone = checkedPhone();
        if (phone == null) {
            return;
        }
        // A key exists only after a code was sent successfully in this activity instance, so login
        // is refused before that.
        if (TextUtils.isEmpty(key)) {
            ToastUtils.showShortToast("先获取验证码");
            return;
        }
        if (Utils.isEmpty(etCode.getText().toString())) {
            ToastUtils.showShortToast("请输入验证码");
            return;
        }
        // The callback comes first here; the phone, the code text as typed and the stored key
        // follow it.
        HttpsUtils.httpsUserLogin(new BaseCallback<ResultBean>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShortToast("请求失败");
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                if (resultBean.isIssucc()) {
                    // Code that reads USER_NAME treats this saved phone as the logged-in user.
                    SpUtils.getInstance().putString(BaseActivity.USER_NAME, phone);
                    // The server's returned code is the first argument and the phone the second;
                    // the third is empty.
                    Utils.setLoginInfo(resultBean.getCode(), phone, "");
                    ToastUtils.showShortToast("登录成功");
                    finish();
                } else if (!TextUtils.isEmpty(resultBean.getMsg())) {
                    ToastUtils.showLongToast(resultBean.getMsg());
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                ToastUtils.showShortToast("请求失败" + errorCode);
            }
        }, phone, etCode.getText().toString(), key);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks from writing to tvGetCode after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
    }
}
