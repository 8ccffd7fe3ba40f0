/*
 * Resets a forgotten password using a phone captcha. The code button validates the phone and
 * network, starts a 60-second countdown that locks the button, and requests a captcha. The submit
 * button validates the phone, captcha and both new-password fields, then sends the reset. On
 * success the activity returns the phone number to its caller with RESULT_OK. The countdown timer
 * is created in onCreate and cancelled in onDestroy, so it never outlives the screen.
 */
package com.sylaria.ems.ui.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylaria.ems.R;
import com.sylaria.ems.app.AppApplication;
import com.sylaria.ems.base.BaseActivity;
import com.sylaria.ems.http.ApiService;
import com.sylaria.ems.http.ErrorCode;
import com.sylaria.ems.http.NetworkObserver;
import com.sylaria.ems.http.OkClientWithHeader;
import com.sylaria.ems.http.ParamsEncode;
import com.personal.framework.http.NetClient;
import com.personal.framework.http.module.NetException;
import com.personal.framework.utils.CommonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class ForgetActivity extends BaseActivity {

    @BindView(R.id.tv_set_title)
    TextView tvSetTitle;
    @BindView(R.id.et_captcha)
    EditText etCaptcha;
    @BindView(R.id.btn_code)
    Button btnCode;
    @BindView(R.id.et_new_pwd)
    EditText etNewPwd;
    @BindView(R.id.et_sure_pwd)
    EditText etSurePwd;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.et_phone)
    EditText etPhone;
    /**
     * Created in onCreate; onDestroy relies on it being non-null.
     */
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        ButterKnife.bind(this);
        tvSetTitle.setText(R.string.title_forget_pwd);
        // 60000 ms total with a tick every 1000 ms, so the button counts down in whole seconds
        // before re-enabling.
        time = new TimeCount(60000,1000);//设置时间
    }

    @Override
    protected void onDestroy() {
        // 页面关闭时停止倒计时，不再更新已关闭的页面
        time.cancel();
        super.onDestroy();
    }


    @OnClick({R.id.btn_code, R.id.tv_login, R.id.ll_back})
    public void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // The phone is checked for emptiness, then format, then network, each with its own
            // toast and early return.
            case R.id.btn_code://获取验证码
                String mobile = etPhone.getText().toString().trim();
                if(TextUtils.isEmpty(mobile)){
                    showToast(getString(R.string.input_mobile));
                    return;
                }
                if(!CommonUtil.phonenumberCheck(mobile)){
                    showToast(getString(R.string.reminder_mobile_format));
                    return;
                }
                // This is the app's own CommonUtil, a different class from the imported framework
                // CommonUtil used for the format checks.
                if(!com.sylaria.ems.utils.CommonUtil.isNetworkAvailable(this)){
                    showToast(getResources().getString(R.string.reminder_no_network));
                    return;
                }
                // The countdown starts before the request, so the button locks at once and stays
                // locked for the full minute even if the request fails.
                time.start();
                auth(mobile);

                break;
            case R.id.tv_login:
                String newPwd = etNewPwd.getText().toString().trim();
                String captcha = etCaptcha.getText().toString().trim();
                String phone = etPhone.getText().toString().trim();
                String surePwd = etSurePwd.getText().toString().trim();
                // The phone is checked again here because it may have been edited after the
                // captcha was requested; the captcha is checked only for emptiness.
                if(TextUtils.isEmpty(phone)){
                    showToast(getString(R.string.input_mobile));
                    return;
                }
                if(!CommonUtil.phonenumberCheck(phone)){
                    showToast(getString(R.string.reminder_mobile_format));
                    return;
                }
                if(TextUtils.isEmpty(captcha)){
                    showToast(getString(R.string.input_captcha));
                    return;
                }
                if(TextUtils.isEmpty(newPwd)){
                    showToast(getString(R.string.input_new_pwd));
                    return;
                }
                if(!CommonUtil.passwordCheck(newPwd)){
                    showToast(getString(R.string.reminder_pwd_combination));
                    return;
                }
                if(TextUtils.isEmpty(surePwd)){
                    showToast(getString(R.string.input_confirm_pwd));
                    return;
                }
                if(!CommonUtil.passwordCheck(surePwd)){
                    showToast(getString(R.string.reminder_pwd_combination));
                    return;
                }
                if(!newPwd.equals(surePwd)){
                    showToast(getString(R.string.reminder_pwd_differ));
                    return;
                }

                // Argument order is new password, captcha, phone, matching forgotPassword's
                // parameters.
                forgotPassword(newPwd,captcha,phone);


                break;
        }
    }

    /**
     * request a captcha for the mobile number
     */
    private void auth(final String mobile) {
        // Sends only the version and mobile number. Success adds nothing to the base handling, and
        // any failure shows the get-captcha-failed toast.
        Map<String, String> params = new HashMap<>();
        params.put("version", AppApplication.getVersionCode());
        params.put("mobile", mobile);

        NetClient.getRetrofit(OkClientWithHeader.headerClient())
                .create(ApiService.class)
                .auth(ParamsEncode.getParamsEncode(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<Object>(){
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                        showToast(getString(R.string.get_captcha_failed));
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * forgot password
     */
    private void forgotPassword(final String newPwd, String captcha, final String mobile){

        // Only the new password is Base64-encoded (URL-safe, unwrapped); the captcha and mobile go
        // as typed.
        Map<String, String> params = new HashMap<>();
        params.put("version", AppApplication.getVersionCode());
        params.put("newpwd", Base64.encodeToString(newPwd.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP));
        params.put("valcode", captcha);
        params.put("mobile", mobile);

        NetClient.getRetrofit(OkClientWithHeader.headerClient())
                .create(ApiService.class)
                .forgotPassword(ParamsEncode.getParamsEncode(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<Object>(){
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        showToast(getString(R.string.set_success));
                        // The phone number goes back under "mobile" in the result intent set
                        // before finish.
                        Intent intent = new Intent();
                        intent.putExtra("mobile",mobile);
                        setResult(Activity.RESULT_OK,intent);
                        finish();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                        if(throwable instanceof NetException){
                            NetException e = (NetException)throwable;
                            // Same rule as the change-password screen: only INVALID_LOGIN leads to
                            // LoginActivity.
                            if(e.getCode() == ErrorCode.INVALID_LOGIN){
                                startActivity(LoginActivity.class);
                            }

                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }
                });
    }

    /**
     * Inner, non-static class so its callbacks can reach btnCode. Each tick shows the whole
     * seconds left and keeps the button unclickable with the disabled background. onFinish
     * restores the label, clickability and the enabled background.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates: 59999 ms left shows 59, and 999 ms shows 0.
            btnCode.setText(millisUntilFinished / 1000 + "秒后重试");
            btnCode.setClickable(false);
            btnCode.setBackground(getResources().getDrawable(R.drawable.code_button_disable_shape));
        }
        @Override
        public void onFinish() {
            btnCode.setText(R.string.btn_get_captcha);
            btnCode.setClickable(true);
            btnCode.setBackground(getResources().getDrawable(R.drawable.code_button_enable_shape));
        }
    }
}
