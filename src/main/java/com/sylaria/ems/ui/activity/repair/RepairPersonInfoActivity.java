/*
 * Shows one repair person's name, mobile and a placeholder password, lets the user switch the
 * fields into edit mode with the toggle, and sends the edited values to the server. onCreate reads
 * the person from the intent, initView fills the fields and wires the toggle, myOnClick checks
 * input on save, and updateRepairPerson builds the request map and posts it. The defaultPwd
 * placeholder is shared by initView, the checks and the request builder, so an untouched password
 * field sends no password. On success the activity returns RESULT_OK and closes.
 */
package com.sylaria.ems.ui.activity.repair;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.sylaria.ems.R;
import com.sylaria.ems.app.AppApplication;
import com.sylaria.ems.base.BaseActivity;
import com.sylaria.ems.bean.entity.RepairManList;
import com.sylaria.ems.http.ApiService;
import com.sylaria.ems.http.NetworkObserver;
import com.sylaria.ems.http.OkClientWithHeader;
import com.sylaria.ems.http.ParamsEncode;
import com.sylaria.ems.utils.CommonUtil;
import com.personal.framework.http.NetClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class RepairPersonInfoActivity extends BaseActivity {

    /**
     * Assigned by the binding class when ButterKnife.bind runs in onCreate; they are null before
     * that and after unbind.
     */
    EditText etRepairName;
    EditText etRepairMobile;
    /**
     * Declared as TextView, the same type the binding casts it to, yet it is made focusable and
     * cleared like the two EditTexts.
     */
    TextView etRepairPassword;
    ToggleButton tbSetUpdate;
    TextView tvSetTitle;
    Button btnSave;
    ImageButton ibDeleteName;
    ImageButton ibDeleteMobile;
    ImageButton ibDeletePassword;

    /**
     * Person being edited; its id keys the update request and its name and mobile fill the fields.
     */
    private RepairManList mRepairMan;
    // Placeholder shown in the password field; left unchanged means the password is not updated
    private String defaultPwd = "!@#$%^&*()";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_person_info);
        ButterKnife.bind(this);
        tvSetTitle.setText(R.string.title_repair_person_info);
        tbSetUpdate.setVisibility(View.VISIBLE);
        // Expects the caller to pass the person as a Serializable under this key, as
        // RepairPersonalActivity does; if there are no extras, getExtras returns null and this
        // line throws.
        mRepairMan = (RepairManList) getIntent().getExtras().getSerializable("repair_person_info");
        initView();
    }

    private void initView() {
        etRepairName.setText(mRepairMan.getName());
        etRepairMobile.setText(mRepairMan.getMobile());
        // The stored password is never loaded; the field starts with the placeholder so the save
        // path can tell an unchanged password from a new one.
        etRepairPassword.setText(defaultPwd);
        tbSetUpdate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked enters edit mode: the save and clear buttons appear, the fields take
                // focus on touch, and the name gets focus.
                if (isChecked) {
                    btnSave.setVisibility(View.VISIBLE);
                    etRepairName.setFocusable(true);
                    etRepairMobile.setFocusable(true);
                    etRepairPassword.setFocusable(true);
                    etRepairName.setFocusableInTouchMode(true);
                    etRepairMobile.setFocusableInTouchMode(true);
                    etRepairPassword.setFocusableInTouchMode(true);
                    etRepairName.requestFocus();
                    // Puts the cursor after the last character of the name, so typing appends to
                    // it.
                    etRepairName.setSelection(etRepairName.getText().length());
                    ibDeleteName.setVisibility(View.VISIBLE);
                    ibDeleteMobile.setVisibility(View.VISIBLE);
                    ibDeletePassword.setVisibility(View.VISIBLE);
                } else {
                    btnSave.setVisibility(View.INVISIBLE);
                    etRepairName.setFocusableInTouchMode(false);
                    etRepairMobile.setFocusableInTouchMode(false);
                    etRepairPassword.setFocusableInTouchMode(false);
                    etRepairName.setFocusable(false);
                    etRepairMobile.setFocusable(false);
                    etRepairPassword.setFocusable(false);
                    ibDeleteName.setVisibility(View.INVISIBLE);
                    ibDeleteMobile.setVisibility(View.INVISIBLE);
                    ibDeletePassword.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Save checks name, mobile, password and then the password rules, in that order; the first
     * failure shows one toast and stops, and only input that passes all four is sent.
     */
    public void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;

            case R.id.btn_save:
                if (TextUtils.isEmpty(etRepairName.getText().toString())) {
                    showToast(getString(R.string.input_name));
                    return;
                }
                if (TextUtils.isEmpty(etRepairMobile.getText().toString())) {
                    showToast(getString(R.string.input_mobile));
                    return;
                }
                if (TextUtils.isEmpty(etRepairPassword.getText().toString())) {
                    showToast(getString(R.string.input_pwd));
                    return;
                }
                // The placeholder is let through even if CommonUtil.passwordCheck would reject it,
                // because it means the password stays as it is; any other text must pass the
                // check.
                if (!CommonUtil.passwordCheck(etRepairPassword.getText().toString()) && !(etRepairPassword.getText().toString().equals(defaultPwd))) {
                    showToast(getString(R.string.reminder_pwd_combination));
                    return;
                }
                updateRepairPerson();
                break;
            default:
                break;
        }
    }

    /**
     * Clearing the password also removes the placeholder, so a later save needs a new password
     * that passes the check.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_delete_name:
                etRepairName.setText("");
                break;
            case R.id.ib_delete_password:
                etRepairPassword.setText("");
                break;
            case R.id.ib_delete_mobile:
                etRepairMobile.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * Version, id, name and mobile go into every request; the password is added only when the
     * field no longer holds the placeholder.
     */
    private void updateRepairPerson() {
        Map<String, String> map = new HashMap<>();
        map.put("version", AppApplication.getVersionCode());
        map.put("id", String.valueOf(mRepairMan.getId()));
        map.put("name", etRepairName.getText().toString());
        map.put("mobile", etRepairMobile.getText().toString());
        if (!etRepairPassword.getText().toString().equals(defaultPwd)) {
            // URL-safe Base64 with no line breaks, over getBytes() in the platform default
            // charset; for example "ab12" is sent as "YWIxMg==".
            map.put("password", Base64.encodeToString(etRepairPassword.getText().toString().getBytes(), Base64.NO_WRAP | Base64.URL_SAFE));
        }

        // Builds the ApiService from Retrofit on the header-adding OkHttp client on each save.
        ApiService apiService = NetClient.getRetrofit(OkClientWithHeader.headerClient()).create(ApiService.class);
        // The request runs on the IO scheduler and its callbacks run on the main thread, so they
        // can safely touch views.
        apiService.repairman(ParamsEncode.getParamsEncode(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        // Unchecking the toggle first returns the fields to read-only; the list
                        // screen reloads when it receives RESULT_OK.
                        tbSetUpdate.setChecked(false);
                        showToast(getString(R.string.alter_success));
                        setResult(RESULT_OK);
                        RepairPersonInfoActivity.this.finish();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // Failure and error both keep the screen and edit mode as they are, so the
                        // user can press save again.
                        showToast(getString(R.string.alter_failed));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast(getString(R.string.alter_failed));
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }
}
