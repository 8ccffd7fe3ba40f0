/*
 * Shows the detail of one history record passed in under "device_info": fault time, repairman,
 * finish time, status, repair content and a grid of repair images. onCreate calls getBundle before
 * anything reads mHistory, then asks the presenter for the detail by the record's id, and
 * pull-to-refresh repeats that request. getHistoryDetailSuccess fills the views, hides the
 * finish-time, content and image rows when their data is absent, and keeps the image urls. Tapping
 * an image opens PhotoActivity with those urls and the tapped position.
 */
package com.sylaria.ems.ui.activity.history;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sylaria.ems.R;
import com.sylaria.ems.base.BaseActivity;
import com.sylaria.ems.bean.adapter.GridDividerItemDecoration;
import com.sylaria.ems.bean.adapter.ShowPhoneAdapter;
import com.sylaria.ems.bean.entity.History;
import com.sylaria.ems.bean.entity.HistoryDetail;
import com.sylaria.ems.bean.enums.DeviceStatusEnum;
import com.sylaria.ems.presenter.history.HistoryDetailContract;
import com.sylaria.ems.presenter.history.HistoryDetailPresenter;
import com.sylaria.ems.utils.DateUtil;
import com.sylaria.ems.view.anim.ActivityAnimationHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class HistoryInfoActivity extends BaseActivity implements HistoryDetailContract.View {

    @BindView(R.id.tv_set_title)
    TextView tvSetTitle;
    @BindView(R.id.tv_fault_time)
    TextView tvFaultTime;
    @BindView(R.id.tv_repairman)
    TextView tvRepairman;
    @BindView(R.id.tv_finish_time)
    TextView tvFinishTime;
    @BindView(R.id.ll_finish_time)
    LinearLayout llFinishTime;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.ll_repair_content)
    LinearLayout llContent;
    @BindView(R.id.tv_repair_content)
    TextView tvContent;
    @BindView(R.id.srl_history_detail)
    SmartRefreshLayout srlDetail;
    @BindView(R.id.rlv_repair_phone)
    RecyclerView rlvPhone;


    /**
     * The record this screen describes; it is set only by getBundle, and its id keys every detail
     * request.
     */
    private History mHistory;
    private HistoryDetailContract.Presenter detailPresenter;
    private ShowPhoneAdapter mShowPhoneAdapter;
    /**
     * Urls from the last reply that had at least one usable image. A later reply with none hides
     * the grid but leaves this list as it was.
     */
    private List<String> mImageUrls;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_info);
        ButterKnife.bind(this);
        // This must run first, because the title and the detail request both read mHistory.
        getBundle();
        tvSetTitle.setText(mHistory.getDevice());
        detailPresenter = new HistoryDetailPresenter(this);
        // The first request is sent directly rather than through the refresh layout; later
        // requests come from pull-to-refresh.
        detailPresenter.getHistoryDetail(mHistory.getId());
        initView();
    }

    /**
     * 获取从上个页面传递过来的值
     */
    private void getBundle() {
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null && mBundle.containsKey("device_info")) {
            mHistory = (History) mBundle.get("device_info");
        }
    }

    private void initView() {

        srlDetail.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                detailPresenter.getHistoryDetail(mHistory.getId());
            }
        });
        // Only pull-to-refresh is used, since the screen shows one record with nothing to page.
        srlDetail.setEnableLoadMore(false);

        // Repair images are shown in a 3-column grid, with white dividers whose size comes from
        // R.dimen.gird_divider in pixels.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rlvPhone.setLayoutManager(layoutManager);
        rlvPhone.setHasFixedSize(true);
        GridDividerItemDecoration gridDividerItemDecoration = new GridDividerItemDecoration(getResources().getDimensionPixelSize(R.dimen.gird_divider)
                , getResources().getColor(R.color.white));
        rlvPhone.addItemDecoration(gridDividerItemDecoration);
        mShowPhoneAdapter = new ShowPhoneAdapter(this, R.layout.list_item_show_phone, null);
        rlvPhone.setAdapter(mShowPhoneAdapter);


        /**
         * 图片点击，预览大图
         */
        mShowPhoneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle mBundle = new Bundle();
                // The whole url list and the tapped position travel in one bundle under
                // "intent_photo". The position indexes the same list the adapter shows, so
                // PhotoActivity can open at the tapped image.
                mBundle.putStringArrayList("image_urls", (ArrayList<String>) mImageUrls);
                mBundle.putBoolean("image_show_download", true);
                mBundle.putInt("image_position", position);
                Intent intent = new Intent(HistoryInfoActivity.this, PhotoActivity.class);
                intent.putExtra("intent_photo", mBundle);
                ActivityAnimationHelper.startActivity(HistoryInfoActivity.this, intent,view);
            }
        });
    }


    /**
     * Reached through the listener the view binding puts on ll_back; only that id does anything,
     * and it finishes the activity.
     */
    public void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void getHistoryDetailSuccess(HistoryDetail historyDetail) {
        // The refresh is finished as successful even for the first request, which was not started
        // by the refresh layout.
        srlDetail.finishRefresh(true);
        /**
         * 加载相应数据
         */
        tvRepairman.setText(historyDetail.getRepairman());
        tvFaultTime.setText(DateUtil.MsTransferDate(historyDetail.getStartTime()));
        // An end time of 0 means there is no finish time, so the row is hidden rather than showing
        // a formatted 0.
        if (historyDetail.getEndTime() != 0) {
            llFinishTime.setVisibility(View.VISIBLE);
            tvFinishTime.setText(DateUtil.MsTransferDate(historyDetail.getEndTime()));
        } else {
            llFinishTime.setVisibility(View.GONE);
        }
        tvStatus.setText(DeviceStatusEnum.typeInfo(historyDetail.getStatus()));
        // Content that is null or equal to "" hides the whole content row.
        if (historyDetail.getContent() != null && !historyDetail.getContent().equals("")) {
            llContent.setVisibility(View.VISIBLE);
            tvContent.setText(historyDetail.getContent());
        } else {
            llContent.setVisibility(View.GONE);
        }
        List<String> list = new ArrayList<>();
        // Streams need API 24. Older devices run the loop, which keeps the same rule: only urls
        // equal to "" are dropped. Example: urls "a", "", "b" give a two-item list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            list = historyDetail.getImages().stream()
                    .map(HistoryDetail.RepairImage::getUrl)
                    .filter(s -> !("".equals(s)))
                    .collect(Collectors.toList());
        } else {
            for (HistoryDetail.RepairImage image : historyDetail.getImages()) {
                String repairImage = image.getUrl();
                if (!"".equals(repairImage)) {
                    list.add(repairImage);
                }
            }
        }
        // With no usable url the grid is hidden, and the adapter and mImageUrls keep their earlier
        // data.
        if (list.size() == 0) {
            rlvPhone.setVisibility(View.GONE);
            return;
        }
        rlvPhone.setVisibility(View.VISIBLE);
        mShowPhoneAdapter.setNewData(list);
        mImageUrls = list;
    }

    @Override
    public void getHistoryDetailFailure() {
        srlDetail.finishRefresh(false);
        // On failure the views keep whatever was last shown and only a toast reports the error.
        showToast(getString(R.string.refresh_failed));
    }
}
