/*
 * Entry screen that sets its title, shows or hides the create button by the logged-in role, and
 * opens CreatePersonActivity or AddInfoActivity from its buttons.
 */
package com.sylaria.ems.ui.activity.enter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sylaria.ems.R;
import com.sylaria.ems.base.BaseActivity;
import com.sylaria.ems.bean.enums.RoleEnum;
import com.sylaria.ems.bean.model.LoginInfoModel;

public class EnterActivity extends BaseActivity {

    TextView tvSetTitle;
    TextView tvCreate;
    TextView tvInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_enter);
        ButterKnife.bind(this);

        tvSetTitle.setText(R.string.title_entering);

        initView();
    }

    /**
     * USER shows the create button and REPAIR hides it; any other role keeps the visibility set in
     * the layout.
     */
    private void initView() {
        int role = LoginInfoModel.getRole();
        switch (RoleEnum.enumOf(role)) {
            case USER:
                tvCreate.setVisibility(View.VISIBLE);
                break;
            case REPAIR:
                tvCreate.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Back closes this screen; create and info each start a new activity on top of it.
     */
    public void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_create:
                startActivity(CreatePersonActivity.class);
                break;
            case R.id.tv_info:
                startActivity(AddInfoActivity.class);
                break;
        }
    }
}
