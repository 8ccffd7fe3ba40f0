/*
 * Changes the logged-in user's password. Clicking confirm runs the old, new and confirm fields
 * through checks in order and stops at the first failure with a toast. If every check passes,
 * password() sends both passwords Base64-encoded through ParamsEncode to ApiService.password.
 * Success toasts and closes the screen, and an INVALID_LOGIN error opens the login screen.
 */
package com.sylaria.ems.ui.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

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

public class CheckPwdActivity extends BaseActivity {

    @BindView(R.id.tv_set_title)
    TextView tvSetTitle;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_new_pwd)
    EditText etNewPwd;
    @BindView(R.id.et_sure_pwd)
    EditText etSurePwd;
    @BindView(R.id.tv_check_pwd)
    TextView tvCheckPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_pwd);
        ButterKnife.bind(this);
        tvSetTitle.setText(R.string.title_check_pwd);

    }

    @Optional
    @OnClick({R.id.ll_back, R.id.tv_check_pwd})
    public void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_check_pwd:
                // Trimmed, so leading or trailing spaces never count toward a password.
                String pwd = etPwd.getText().toString().trim();
                String newPwd = etNewPwd.getText().toString().trim();
                String surePwd = etSurePwd.getText().toString().trim();

                // Each field is checked for emptiness before format, so the user sees "enter it"
                // rather than a format message for a blank field.
                if(TextUtils.isEmpty(pwd)){
                    showToast(getString(R.string.input_old_pwd));
                    return;
                }
                if(!CommonUtil.passwordCheck(pwd)){
                    showToast(getString(R.string.reminder_pwd_combination));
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
                // The comparison uses the trimmed text, so "abc123" and " abc123 " count as the
                // same password and are rejected.
                if(newPwd.equals(pwd)){
                    showToast(getString(R.string.old_new_pwd_differ));
                    return;
                }

                if(TextUtils.isEmpty(surePwd)){
                    showToast(getString(R.string.input_confirm_new_pwd));
                    return;
                }
                if(!CommonUtil.passwordCheck(surePwd)){
                    showToast(getString(R.string.reminder_pwd_combination));
                    return;
                }
                // Confirmation must equal the new password exactly: "abc123" against "abc124"
                // shows the mismatch toast and sends nothing.
                if(!newPwd.equals(surePwd)){
                    showToast(getString(R.string.reminder_pwd_differ));
                    return;
                }

                password(pwd,newPwd);
                break;
        }
    }

    /**
     * URL_SAFE swaps '+' and '/' for '-' and '_', and NO_WRAP drops line breaks, so each value is
     * a single URL-safe line. getBytes() uses the platform default charset. The request runs on an
     * IO thread and its callbacks run on the main thread.
     */
    private void password(final String oldPwd, final String newPwd){
        Map<String, String> params = new HashMap<>();
        params.put("version", AppApplication.getVersionCode());
        params.put("oldpwd", Base64.encodeToString(oldPwd.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP));
        params.put("newpwd", Base64.encodeToString(newPwd.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP));

        NetClient.getRetrofit(OkClientWithHeader.headerClient())
                .create(ApiService.class)
                .password(ParamsEncode.getParamsEncode(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        // The base observer's handling runs first in each callback before the
                        // screen-specific steps.
                        super.onSuccess(data);
                        showToast(getString(R.string.alter_success));
                        finish();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                        if(throwable instanceof NetException){
                            NetException e = (NetException) throwable;
                            // Only INVALID_LOGIN gets extra handling here, sending the user to
                            // LoginActivity; other errors get only the base class handling.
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
}
