/*
 * Binds devices to list rows: name, address, repairman and a status label. The status code also
 * picks a coloured drawable for the status marker view and a matching text colour for the label.
 * The context passed to the constructor supplies those resources.
 */
package com.sylaria.ems.bean.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sylaria.ems.R;
import com.sylaria.ems.bean.entity.Device;
import com.sylaria.ems.bean.enums.DeviceStatusEnum;

import java.util.List;

public class DeviceAdapter extends BaseQuickAdapter<Device, BaseViewHolder> {

    /**
     * Used only to look up the status drawables and colours in convert.
     */
    private Context mContext;

    public DeviceAdapter(Context context, int layoutResId, List<Device> data) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Device item) {
        helper.setText(R.id.tv_check_device_name, item.getName());
        helper.setText(R.id.tv_check_address, item.getAddress());
        helper.setText(R.id.tv_check_repairman, item.getRepairman());
        // typeInfo turns the raw status into the label text, and enumOf turns the same status into
        // the enum constant that the switch below uses.
        helper.setText(R.id.tv_check_status, DeviceStatusEnum.typeInfo(item.getStatus()));
        DeviceStatusEnum deviceStatusEnum = DeviceStatusEnum.enumOf(item.getStatus());
        View view = helper.getView(R.id.view_status);
        TextView tvStatus = helper.getView(R.id.tv_check_status);
        // Each of the five handled statuses sets both the marker background and the label colour,
        // so a recycled row never keeps the colours of the previous device. A status outside these
        // cases leaves whatever colours the view already had.
        switch (deviceStatusEnum) {
            case NORMAL:
                //正常色的drawable
                view.setBackground(mContext.getResources().getDrawable(R.drawable.status_normal_shape));
                tvStatus.setTextColor(mContext.getResources().getColor(R.color.status_normal_color));
                break;
            case ASSIGNED:
                view.setBackground(mContext.getResources().getDrawable(R.drawable.status_assigned_shape));
                tvStatus.setTextColor(mContext.getResources().getColor(R.color.status_assigned_color));
                break;
            case IN_FAULT:
                view.setBackground(mContext.getResources().getDrawable(R.drawable.status_in_fault_shape));
                tvStatus.setTextColor(mContext.getResources().getColor(R.color.status_in_fault_color));
                break;
            case FIXED:
                view.setBackground(mContext.getResources().getDrawable(R.drawable.status_fixed_shape));
                tvStatus.setTextColor(mContext.getResources().getColor(R.color.status_fixed_color));
                break;
            case CAN_NOT_FIX:
                view.setBackground(mContext.getResources().getDrawable(R.drawable.status_can_not_fix_shape));
                tvStatus.setTextColor(mContext.getResources().getColor(R.color.status_can_not_fix_color));
                break;
        }
    }
}
