/*
 * Binds device types to rows, showing only each type's name in tv_content.
 */
package com.sylaria.ems.bean.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sylaria.ems.R;
import com.sylaria.ems.bean.entity.DeviceType;

import java.util.List;

public class DeviceTypeAdapter extends BaseQuickAdapter<DeviceType, BaseViewHolder> {

    public DeviceTypeAdapter(int layoutResId, List<DeviceType> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceType item) {
        helper.setText(R.id.tv_content, item.getName());
    }
}
