/*
 * Handles sign-in with a phone number and password. It checks both fields, sends the encoded
 * credentials through the login API, and on success stores the returned login info, uploads the
 * registration id, saves the account and opens the main screen. Because onResume replays saved
 * credentials, a stored account logs in automatically each time this screen comes to the
 * foreground. The forgot-password screen is started for a result, and the mobile number it returns
 * fills the user field.
 */
package com.sylaria.ems.ui.activity.login;

import android.content.Intent;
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
import com.sylaria.ems.bean.entity.LoginInfo;
import com.sylaria.ems.bean.model.LoginInfoModel;
import com.sylaria.ems.http.ApiService;
import com.sylaria.ems.http.NetworkObserver;
import com.sylaria.ems.http.OkClientWithHeader;
import com.sylaria.ems.http.ParamsEncode;
import com.sylaria.ems.log.KLog;
import com.sylaria.ems.presenter.login.SaveRegistrationContract;
import com.sylaria.ems.presenter.login.SaveRegistrationPresenter;
import com.sylaria.ems.ui.activity.main.MainActivity;
import com.personal.framework.http.NetClient;
import com.personal.framework.utils.CommonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements SaveRegistrationContract.View {
    /**
     * ButterKnife.bind assigns these in onCreate, so they must not be used before that call.
     */
    EditText etUser;
    EditText etPwd;
    TextView tvForget;
    TextView tvLogin;

    private SaveRegistrationContract.Presenter mSaveRegistrationPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        //实例化presenter
        mSaveRegistrationPresenter = new SaveRegistrationPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //读取保存的账号密码，存在时自动登录
        String[] account = LoginInfoModel.getAccount();
        if (TextUtils.isEmpty(account[0]) || TextUtils.isEmpty(account[1])) {
            return;
        }
        etUser.setText(account[0]);
        etPwd.setText(account[1]);
        // This runs on every resume, not only the first one, so each return to this screen with a
        // saved account starts another login.
        login();
    }

    public void myOnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forget:
                //忘记密码
                startActivityForResult(ForgetActivity.class, 0x2);
                break;
            case R.id.tv_login:
                //登陆
                login();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The extra is read only when the other screen reports RESULT_OK for request 0x2. Other
        // results leave the user field unchanged.
        if (requestCode == 0x2 && resultCode == RESULT_OK) {
            String mobile = data.getStringExtra("mobile");
            etUser.setText(mobile);
        }
    }

    private void login() {
        String user = etUser.getText().toString();
        String pwd = etPwd.getText().toString();
        // The checks run in order: empty mobile, mobile format, empty password, password rules.
        // The first failing check shows its toast and returns before the dialog or any request.
        if (TextUtils.isEmpty(user)) {
            showToast(getString(R.string.input_mobile));
            return;
        }
        if (!CommonUtil.phonenumberCheck(user)) {
            showToast(getString(R.string.reminder_mobile_format));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showToast(getString(R.string.input_pwd));
            return;
        }
        if (!CommonUtil.passwordCheck(etPwd.getText().toString())) {
            showToast(getString(R.string.reminder_pwd_combination));
            return;
        }
        //显示加载框
        showWaitingDlg("");
        Map<String, String> map = new HashMap<>();
        map.put("mobile", user);
        // The password goes out as Base64 with the URL-safe alphabet and no line breaks, so "abc"
        // is sent as "YWJj".
        map.put("password", Base64.encodeToString(pwd.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP));
        map.put("version", AppApplication.getVersionCode());
        //调用登录接口
        NetClient.getRetrofit(OkClientWithHeader.headerClient())
                .create(ApiService.class)
                .login(ParamsEncode.getParamsEncode(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo result) {
                        super.onSuccess(result);
                        KLog.i("登录成功后获取的信息：",result);
                        //保存登录信息（上传RegisterId的请求头要用）
                        LoginInfoModel.save(result);
                        //上传RegisterId
                        String registerId = LoginInfoModel.getRegisterId();
                        // An empty registration id skips the upload, and the login still
                        // completes.
                        if (!registerId.equals("")) {
                            mSaveRegistrationPresenter.saveRegistration(registerId);
                        }
                        //保存账号密码，用于自动登录
                        LoginInfoModel.saveAccount(etUser.getText().toString(), etPwd.getText().toString());
                        startActivity(MainActivity.class);
                        // Finishing removes the login screen from the back stack, so pressing back
                        // on the main screen does not return here.
                        finish();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Nothing beyond the base handling, so any error feedback comes from
                        // NetworkObserver.
                        super.onFailure(e);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        //取消加载框
                        dismissWaitingDlg();
                    }
                });
    }

    @Override
    public void saveRegistrationSuccess() {

    }

    @Override
    public void saveRegistrationFailure() {

    }
}
