/*
 * Binds a list of business-number records to rows, showing each code and, when a province is
 * present, the joined full address.
 */
package com.sylaria.ems.bean.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sylaria.ems.R;
import com.sylaria.ems.bean.entity.Buzno;

import java.util.List;

public class CodeAdapter extends BaseQuickAdapter<Buzno.BuznoDetail, BaseViewHolder> {


    public CodeAdapter(int layoutResId, List<Buzno.BuznoDetail> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Buzno.BuznoDetail item) {
        helper.setText(R.id.tv_code, item.getBuzNo());
        String province = item.getProvince();
        String city = item.getCity();
        String area = item.getArea();
        // A null province hides the address view; the else branch must set it VISIBLE again
        // because a recycled row may still be GONE from an earlier item.
        if (province == null) {
            helper.getView(R.id.tv_address).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_address).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_address, province + city + area + item.getAddress());
        }
    }


}
