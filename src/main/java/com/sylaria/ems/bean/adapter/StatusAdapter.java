/*
 * Lists DeviceStatusEnum values by writing each value's getTypeInfo() text into tv_content of the
 * row layout given to the constructor.
 */
package com.sylaria.ems.bean.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sylaria.ems.R;
import com.sylaria.ems.bean.enums.DeviceStatusEnum;

import java.util.List;

public class StatusAdapter extends BaseQuickAdapter<DeviceStatusEnum, BaseViewHolder> {
    public StatusAdapter(int layoutResId, List<DeviceStatusEnum> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceStatusEnum item) {
        helper.setText(R.id.tv_content,item.getTypeInfo());

    }
}
