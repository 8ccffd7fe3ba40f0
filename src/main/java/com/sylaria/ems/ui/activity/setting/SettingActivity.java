/*
 * Shows the settings screen with the app version and the signed-in name, and turns taps into
 * navigation: change password, a protocol page in a web view, the feedback form and logout. Logout
 * asks for confirmation through ExitDialog. It then clears the stored account, opens the login
 * screen and finishes every tracked activity except the login one.
 */
package com.sylaria.ems.ui.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sylaria.ems.R;
import com.sylaria.ems.app.AppApplication;
import com.sylaria.ems.base.BaseActivity;
import com.sylaria.ems.bean.model.LoginInfoModel;
import com.sylaria.ems.ui.activity.login.CheckPwdActivity;
import com.sylaria.ems.ui.activity.login.LoginActivity;
import com.sylaria.ems.ui.activity.webview.WebViewActivity;
import com.sylaria.ems.view.dialog.ExitDialog;

import java.util.HashSet;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity {
    TextView tvSetTitle;
    TextView tvVersion;
    TextView userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        tvSetTitle.setText(R.string.title_setting);
        tvVersion.setText(AppApplication.getAppVersion());
        userName.setText(LoginInfoModel.getName());
    }

    public void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_change_pwd:
                startActivity(CheckPwdActivity.class);
                break;
            case R.id.ll_protocol:
                Bundle protocol = new Bundle();
                // The page address travels under the web_protocol key.
                protocol.putSerializable("web_protocol",
                        "http://www.company.example/service/serviceDetail/agreement/protocol_xj.html");
                startActivity(protocol, WebViewActivity.class);
                break;
            case R.id.ll_advice:
                Bundle advice = new Bundle();
                // Key and value are both from_setting because AdviceActivity keeps the value and
                // compares it with that name to pick its validation messages.
                advice.putString("from_setting", "from_setting");
                startActivity(advice, AdviceActivity.class);
                break;
            case R.id.ll_version:
                // The version row is clickable but does nothing.
                break;
            case R.id.tv_out:
                final ExitDialog dialog = new ExitDialog(this)
                        .setTitle(getString(R.string.real_exit))
                        .setNegativeButton(getString(R.string.cancel))
                        .setPositiveButton(getString(R.string.confirm));
                dialog.show();
                dialog.setClickListener(new ExitDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        // The order is: clear the account, open the login screen, then finish the
                        // others. finishActivity skips LoginActivity by class, so the login page
                        // is spared if it is already in the set.
                        LoginInfoModel.clearAccount();
                        startActivity(LoginActivity.class);
                        finishActivity();
                    }

                    @Override
                    public void doCancel() {
                        dialog.cancel();
                    }
                });
                break;
        }
    }

    private void finishActivity(){
        HashSet<Activity> activitySet = AppApplication.getApp().getActivity();
        // With no tracked activities there is nothing to finish.
        if(activitySet == null || activitySet.size() == 0){
            return;
        }
        for(Activity activity:activitySet){
            Class<? extends Activity> clazz = activity.getClass();
            // This is an exact class comparison, so only LoginActivity itself is kept; its
            // subclasses would be finished.
            if(LoginActivity.class != clazz){
                activity.finish();
            }
        }
    }
}
