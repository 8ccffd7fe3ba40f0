/*
 * Collects a name, mobile number and password typed twice, checks them in a fixed order, and sends
 * them to the server through ApiService.repairman to create a new account. The click handler runs
 * the checks and stops at the first one that fails, showing a toast. Only when every check passes
 * does repairman build the request. The network call runs off the main thread and its result comes
 * back to the main thread. There, success closes the screen and an invalid-login error opens
 * LoginActivity.
 */
package com.sylaria.ems.ui.activity.enter;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sylaria.ems.R;
import com.sylaria.ems.app.AppApplication;
import com.sylaria.ems.base.BaseActivity;
import com.sylaria.ems.http.ApiService;
import com.sylaria.ems.http.ErrorCode;
import com.sylaria.ems.http.NetworkObserver;
import com.sylaria.ems.http.OkClientWithHeader;
import com.sylaria.ems.http.ParamsEncode;
import com.sylaria.ems.ui.activity.login.LoginActivity;
import com.personal.framework.http.NetClient;
import com.personal.framework.http.module.NetException;
import com.personal.framework.utils.CommonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class CreatePersonActivity extends BaseActivity {

    /**
     * Set by ButterKnife.bind in onCreate; every view field stays null until then.
     */
    EditText etName;
    EditText etPhone;
    EditText etPwd;
    EditText etPwdSure;
    TextView tvCreate;
    TextView tvSetTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_person);
        ButterKnife.bind(this);

        // Must come after bind, because tvSetTitle is still null before it.
        tvSetTitle.setText(R.string.title_create_repair);

    }

    /**
     * Click handler for tv_create and ll_back; any other id falls through the switch and does
     * nothing.
     */
    public void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_create:
                // Each field is trimmed, so a value of only spaces counts as empty, and spaces
                // around the password are dropped before it is checked or sent.
                String name = etName.getText().toString().trim();
                String phone = etPhone.getText().toString().trim();
                String pwd = etPwd.getText().toString().trim();
                String pwdSure = etPwdSure.getText().toString().trim();

                // The checks run top to bottom and the first failure returns, so only one message
                // shows at a time; an empty name with a bad phone shows only the name message.
                if (TextUtils.isEmpty(name)) {
                    showToast(getString(R.string.input_name));
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    showToast(getString(R.string.input_mobile));
                    return;
                }
                if (!CommonUtil.phonenumberCheck(phone)) {
                    showToast(getString(R.string.input_real_mobile));
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    showToast(getString(R.string.input_pwd));
                    return;
                }
                if (!CommonUtil.passwordCheck(pwd)) {
                    showToast(getString(R.string.reminder_pwd_combination));
                    return;
                }
                if (TextUtils.isEmpty(pwdSure)) {
                    showToast(getString(R.string.input_confirm_pwd));
                    return;
                }
                // Both values are compared after trimming, so "abc123 " and "abc123" count as
                // equal.
                if (!pwd.equals(pwdSure)) {
                    showToast(getString(R.string.reminder_pwd_differ));
                    return;
                }

                repairman(name, phone, pwd);

                break;
        }
    }

    /**
     * Adds the app version to the form fields; the whole map goes through ParamsEncode before it
     * reaches the service call.
     */
    private void repairman(String name, String phone, String pwd) {
        Map<String, String> params = new HashMap<>();
        params.put("version", AppApplication.getVersionCode());
        params.put("name", name);
        params.put("mobile", phone);
        // Base64 编码
        String encodePassword = Base64.encodeToString(pwd.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        params.put("password", encodePassword);

        NetClient.getRetrofit(OkClientWithHeader.headerClient())
                .create(ApiService.class)
                .repairman(ParamsEncode.getParamsEncode(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        // On success the toast is shown, then the screen closes.
                        showToast(getString(R.string.create_success));
                        finish();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                        // Only a NetException whose code is INVALID_LOGIN opens the login screen;
                        // any other failure gets only the base observer's handling, and this
                        // screen stays open.
                        if (throwable instanceof NetException) {
                            if (((NetException) throwable).getCode() == ErrorCode.INVALID_LOGIN) {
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

}
