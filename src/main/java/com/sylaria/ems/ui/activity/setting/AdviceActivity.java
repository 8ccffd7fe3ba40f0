/*
 * Shows a two-field form that works as either an error report or general feedback, depending on
 * which extra key started it. ButterKnife binding fills the view fields and sends back and submit
 * taps to myOnClick, which checks both fields before calling feedback. feedback sends the version,
 * title and content as one encoded request off the main thread. On success it thanks the user and
 * closes; a failure with the invalid-login code opens the login screen instead.
 */
package com.sylaria.ems.ui.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */

public class AdviceActivity extends BaseActivity {

    EditText etDescribeTitle;
    EditText etDescribeContent;
    TextView tvSetTitle;
    TextView tvSetAdd;
    /**
     * Value of whichever extra chose the mode. myOnClick compares it with the key names, so
     * callers pass the key itself as the value, as SettingActivity does with from_setting.
     */
    private String mBundleStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice);
        // Must follow setContentView so the views exist to bind, and must come before initView,
        // which reads the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // from_select_code is checked first, so if both keys are present the error-report
            // texts win.
            if (extras.containsKey("from_select_code")) {
                tvSetTitle.setText(getString(R.string.title_extra_report_error));
                etDescribeTitle.setHint(R.string.input_report_address_dots);
                etDescribeContent.setHint(R.string.input_report_detail_dots);
                mBundleStr = (String) extras.get("from_select_code");
            } else if (extras.containsKey("from_setting")) {
                tvSetTitle.setText(R.string.title_extra_feedback);
                etDescribeTitle.setHint(R.string.input_title_dots);
                etDescribeContent.setHint(R.string.input_description_dots);
                mBundleStr = (String) extras.get("from_setting");
            }
        }
        tvSetAdd.setVisibility(View.VISIBLE);
        tvSetAdd.setText(R.string.title_extra_submit);
    }

    public void myOnClick(View view){
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_add_choose:
                // Input is trimmed, so text made only of spaces counts as empty.
                String title = etDescribeTitle.getText().toString().trim();
                String content = etDescribeContent.getText().toString().trim();
                // Title is checked before content, so only one message shows per tap; for example,
                // an empty title with filled content stops here with the title or address prompt.
                if (TextUtils.isEmpty(title)) {
                    if(mBundleStr.equals("from_select_code")) {
                        showToast(getString(R.string.input_report_address));
                    } else if(mBundleStr.equals("from_setting")){
                        showToast(getString(R.string.input_title));
                    }
                    return;
                }
                if (TextUtils.isEmpty(content)) {
                    if(mBundleStr.equals("from_select_code")) {
                        showToast(getString(R.string.input_report_detail));
                    } else if(mBundleStr.equals("from_setting")){
                        showToast(getString(R.string.input_description));
                    }
                    return;
                }
                feedback(title, content);
                break;
        }
    }

    private void feedback(String title, String content) {
        // Request fields are the app version code plus the trimmed title and content, encoded
        // together by ParamsEncode.
        Map<String, String> map = new HashMap<>();
        map.put("version", AppApplication.getVersionCode());
        map.put("title", title);
        map.put("content", content);

        // The call runs on an IO thread and results come back on the main thread, so the callbacks
        // can show toasts and finish the activity.
        NetClient.getRetrofit(OkClientWithHeader.headerClient()).create(ApiService.class)
                .feedback(ParamsEncode.getParamsEncode(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        super.onSuccess(result);
                        showToast(getString(R.string.thank_for_feedback));
                        // The screen closes only after success, so a failed submit keeps the typed
                        // text for another try.
                        AdviceActivity.this.finish();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // Only a NetException carries a server code; other errors get no handling
                        // here beyond super.onFailure.
                        if (e instanceof NetException) {
                            // 10101: login expired, ask the user to sign in again
                            if (((NetException) e).getCode() == ErrorCode.INVALID_LOGIN) {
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
