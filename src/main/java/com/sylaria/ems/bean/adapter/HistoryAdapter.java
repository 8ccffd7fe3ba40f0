/*
 * Binds repair-history records: device name, fault start time and finish time, both formatted by
 * DateUtil, plus a status label. Records whose end time is 0 have their finish-time row and its
 * divider hidden.
 */
package com.sylaria.ems.bean.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sylaria.ems.R;
import com.sylaria.ems.bean.entity.History;
import com.sylaria.ems.bean.enums.DeviceStatusEnum;
import com.sylaria.ems.utils.DateUtil;

import java.util.List;

public class HistoryAdapter extends BaseQuickAdapter<History, BaseViewHolder> {

    public HistoryAdapter(int layoutResId, List<History> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, History item) {

        helper.setText(R.id.tv_device_name, item.getDevice());
        helper.setText(R.id.tv_fault_time, DateUtil.MsTransferDate(item.getStartTime()));
        helper.setText(R.id.tv_finish_time, DateUtil.MsTransferDate(item.getEndTime()));
        // An end time of 0 is treated as "not finished". The text is still set above, but the row
        // is hidden. The else branch restores visibility on recycled rows.
        if (item.getEndTime() == 0) {
            setGone(helper);
        } else {
            setVisible(helper);
        }
        helper.setText(R.id.tv_status, DeviceStatusEnum.typeInfo(item.getStatus()));

    }

    private void setGone(BaseViewHolder helper) {
        helper.getView(R.id.ll_finish_time).setVisibility(View.GONE);
        helper.getView(R.id.view_finish_time_divider).setVisibility(View.GONE);
    }

    private void setVisible(BaseViewHolder helper) {
        helper.getView(R.id.ll_finish_time).setVisibility(View.VISIBLE);
        helper.getView(R.id.view_finish_time_divider).setVisibility(View.VISIBLE);
    }
}
