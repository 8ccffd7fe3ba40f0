/*
 * Binds per-district device summaries inside a city row, showing the district name and its fault
 * and total counts. When a district has zero faults, the fault count is given the district info
 * text colour, using the adapter's inherited mContext.
 */
package com.sylaria.ems.bean.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sylaria.ems.R;
import com.sylaria.ems.bean.entity.DeviceOverviewDistrictInfo;
import com.sylaria.ems.log.KLog;

import java.util.List;

public class OverviewDistinctAdapter extends BaseQuickAdapter<DeviceOverviewDistrictInfo,BaseViewHolder> {


    public OverviewDistinctAdapter(int layoutResId, List<DeviceOverviewDistrictInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceOverviewDistrictInfo item) {
        KLog.i("单个区的设备状况：", item);
        helper.setText(R.id.tv_overview_district, item.getName());
        // Only the zero-fault case sets a text colour here. For other counts the colour comes from
        // the layout or from the view's previous binding.
        if (item.getFaultCount() == 0){
            ((TextView)helper.getView(R.id.tv_district_fault_count)).setTextColor(mContext.getResources().getColor(R.color.overview_district_info_text_color));
        }
        helper.setText(R.id.tv_district_fault_count,String.valueOf(item.getFaultCount()));
        helper.setText(R.id.tv_district_total_count,String.valueOf(item.getTotalCount()));
    }
}
