/*
 * Binds per-city device summaries. Each city row shows its name and its fault and total counts,
 * with the fault count coloured by whether it is zero. It also shows a nested vertical list of the
 * city's districts, driven by a fresh OverviewDistinctAdapter. A tap anywhere on the city card,
 * including over the nested list, is reported to the OnItemClickListener with that city's data.
 */
package com.sylaria.ems.bean.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sylaria.ems.R;
import com.sylaria.ems.bean.entity.DeviceOverviewInfo;
import com.sylaria.ems.bean.entity.OverviewDistrictViewHolder;
import com.sylaria.ems.log.KLog;

import java.util.List;

public class OverviewCityAdapter extends BaseQuickAdapter<DeviceOverviewInfo,OverviewDistrictViewHolder> {


    private Context mContext;
    /**
     * Optional. It is read when a click happens, so a listener set after the rows are bound still
     * receives clicks.
     */
    private OnItemClickListener mOnItemClickListener;

    public OverviewCityAdapter(Context context, int layoutResId, List<DeviceOverviewInfo> data) {
        super(layoutResId, data);
        mContext = context;
    }



    @Override
    protected void convert(final OverviewDistrictViewHolder helper, final DeviceOverviewInfo item) {
        KLog.i("单个城市的设备状况：", item);
        helper.setText(R.id.tv_overview_city, item.getName());
        // Zero faults use the neutral city text colour and any other count uses the fault colour.
        // Both branches set a colour because the view may be recycled.
        if (item.getFaultCount() == 0){
            ((TextView)helper.getView(R.id.tv_city_fault_count)).setTextColor(mContext.getResources().getColor(R.color.overview_city_text_color));
        } else {
            ((TextView)helper.getView(R.id.tv_city_fault_count)).setTextColor(mContext.getResources().getColor(R.color.status_in_fault_color));
        }
        helper.setText(R.id.tv_city_fault_count, String.valueOf(item.getFaultCount()));
        helper.setText(R.id.tv_city_total_count,String.valueOf(item.getTotalCount()));
        // A new district adapter is built on every bind from this city's areas list.
        OverviewDistinctAdapter overviewDistinctAdapter = new OverviewDistinctAdapter(R.layout.list_item_district_overview,item.getAreas());

        helper.getView(R.id.cv_city_overview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener!=null){
                    mOnItemClickListener.onItemClick(item);
                }
            }
        });


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        helper.recyclerView.setLayoutManager(linearLayoutManager);
        // Touches on the inner list are forwarded to the card's onTouchEvent, and its return value
        // is passed back. This lets presses on district rows act as presses on the city card.
        helper.recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return helper.getView(R.id.cv_city_overview).onTouchEvent(event);
            }
        });
        helper.recyclerView.setHasFixedSize(true);
        // Turning off nested scrolling keeps the inner list from scrolling on its own inside the
        // outer list.
        helper.recyclerView.setNestedScrollingEnabled(false);
        helper.recyclerView.setAdapter(overviewDistinctAdapter);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }
    public interface OnItemClickListener{
        void onItemClick(DeviceOverviewInfo deviceOverviewInfoItem);
    }

}
