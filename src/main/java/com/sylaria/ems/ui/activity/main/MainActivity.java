/*
 * Home screen showing a banner carousel and a list of overviews per city. Both are fetched through
 * their presenters when the screen is created and again on pull-to-refresh. Two flags record
 * whether each request has succeeded in the current round. The refresh indicator closes as
 * successful once both have succeeded, or as failed when one fails while the other has not
 * succeeded. The account's role decides whether the repair entry is shown, a finished-repair event
 * refetches the overview, and the back key needs two presses within two seconds to quit.
 */
package com.sylaria.ems.ui.activity.main;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sylaria.ems.R;
import com.sylaria.ems.app.AppApplication;
import com.sylaria.ems.base.BaseActivity;
import com.sylaria.ems.bean.adapter.OverviewCityAdapter;
import com.sylaria.ems.bean.entity.BannerInfo;
import com.sylaria.ems.bean.entity.DeviceOverviewInfo;
import com.sylaria.ems.bean.entity.OverviewInfo;
import com.sylaria.ems.bean.entity.TypeAllEntity;
import com.sylaria.ems.bean.enums.RoleEnum;
import com.sylaria.ems.bean.model.LoginInfoModel;
import com.sylaria.ems.event.FinishRepairEvent;
import com.sylaria.ems.log.KLog;
import com.sylaria.ems.presenter.banner.BannerListContract;
import com.sylaria.ems.presenter.banner.BannerListPresenter;
import com.sylaria.ems.presenter.overview.OverviewContract;
import com.sylaria.ems.presenter.overview.OverviewPresenter;
import com.sylaria.ems.ui.activity.checkdata.CheckDataActivity;
import com.sylaria.ems.ui.activity.enter.EnterActivity;
import com.sylaria.ems.ui.activity.history.HistoryActivity;
import com.sylaria.ems.ui.activity.message.MessageActivity;
import com.sylaria.ems.ui.activity.repair.RepairPersonalActivity;
import com.sylaria.ems.ui.activity.setting.SettingActivity;
import com.sylaria.ems.ui.activity.webview.WebViewActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 首页
 */
public class MainActivity extends BaseActivity implements OverviewContract.View, BannerListContract.View {
    /**
     * ButterKnife.bind fills these in onCreate, so they must not be used before that call.
     */
    TextView tvSetTitle;
    ImageView ivCircle;
    LinearLayout llRepair;
    RecyclerView rlvOverview;
    SmartRefreshLayout srlMain;
    Banner bannerView;
    View viewRepairDivider;
    private OverviewPresenter mOverviewPresenter;
    private OverviewCityAdapter mOverviewCityAdapter;
    /**
     * This is true once the overview request has succeeded in the current round. onRefresh and a
     * failed request reset it to false.
     */
    private boolean mOverviewRefreshSucceed;
    private BannerListPresenter mBannerListPresenter;
    private boolean mBannerRefreshSucceed;
    private List<DeviceOverviewInfo> mInfoList;
    /**
     * Holds the time in milliseconds of the last back press that showed the exit toast. Starting
     * at 0 makes the first press always show the toast.
     */
    private long clickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.text_color3);
        setContentView(R.layout.activity_main);
        //使用ButterKnife框架
        ButterKnife.bind(this);
        //初始化title
        tvSetTitle.setText(R.string.title_app);
        //初始化轮播图
        initBannerView();
        //初始化总览列表
        initOverview();
        //初始化界面显示
        initView();
        //实例化OverviewPresenter
        mOverviewPresenter = new OverviewPresenter(this);
        //获取总览数据
        mOverviewPresenter.getOverviewList();
        //实例化BannerListPresenter
        mBannerListPresenter = new BannerListPresenter(this);
        //获取轮播图数据
        mBannerListPresenter.getBannerList();
    }

    /**
     * 初始化界面显示
     */
    private void initView() {
        //根据账号角色判断权限
        RoleEnum re = RoleEnum.enumOf(LoginInfoModel.getRole());
        // An unknown role returns here, which also skips registering the refresh listener and
        // disabling load-more below.
        if (re == null) return;
        switch (re) {
            // USER sees the repair entry and its divider, and REPAIR has both hidden. Any other
            // role keeps the visibility set in the layout.
            case USER:
                llRepair.setVisibility(View.VISIBLE);
                viewRepairDivider.setVisibility(View.VISIBLE);
                break;
            case REPAIR:
                llRepair.setVisibility(View.GONE);
                viewRepairDivider.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        //刷新监听
        srlMain.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //本次刷新的结果重新记录
                mOverviewRefreshSucceed = false;
                mBannerRefreshSucceed = false;
                //获取轮播图数据
                mBannerListPresenter.getBannerList();
                //获取总览数据
                mOverviewPresenter.getOverviewList();
            }
        });
        srlMain.setEnableLoadMore(false); //禁用上拉加载
    }

    //初始化总览列表
    private void initOverview() {
        // The adapter starts with no data; the empty view below is what shows until setNewData
        // supplies the list.
        mOverviewCityAdapter = new OverviewCityAdapter(this, R.layout.list_item_city_overview, null);
        //设置空布局和点击事件监听
        mOverviewCityAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.layout_emptydata_view, null));
        mOverviewCityAdapter.setOnItemClickListener(new OverviewCityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DeviceOverviewInfo entity) {
                // The clicked entry's city and name reach CheckDataActivity under the key
                // "city_info".
                TypeAllEntity typeAllEntity = new TypeAllEntity(entity.getCity(), entity.getName());
                Bundle bundle = new Bundle();
                bundle.putSerializable("city_info", typeAllEntity);
                startActivity(bundle, CheckDataActivity.class);
            }
        });
        //初始化RecyclerView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rlvOverview.setHasFixedSize(true);
        rlvOverview.setNestedScrollingEnabled(false);
        rlvOverview.setLayoutManager(linearLayoutManager);
        rlvOverview.setAdapter(mOverviewCityAdapter);
    }

    /**
     * 初始化轮播图
     */
    private void initBannerView() {
        //设置banner样式
        bannerView.setBannerStyle(1);
        //设置图片加载器
        bannerView.setImageLoader(new GlideImageLoader());
        //设置banner动画效果
        bannerView.setBannerAnimation(Transformer.DepthPage);
        //设置自动轮播
        bannerView.isAutoPlay(true);
        //设置轮播时间
        bannerView.setDelayTime(3000);
        //设置指示器位置（当banner模式中有指示器时）
        bannerView.setIndicatorGravity(6);
    }

    @SuppressWarnings("all")
    public void myOnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                startActivity(SettingActivity.class);
                break;
            case R.id.ll_repair_history:
                //巡检历史
                startActivity(HistoryActivity.class);
                break;
            case R.id.ll_add_choose:
                //消息
                ivCircle.setVisibility(View.GONE);
                startActivity(MessageActivity.class);
                break;
            case R.id.ll_check_data:
                //巡检数据
                startActivity(CheckDataActivity.class);
                break;
            case R.id.ll_enter_info:
                //输入巡检信息
                startActivity(EnterActivity.class);
                break;
            case R.id.ll_repair_personal:
                //维修认领
                startActivity(RepairPersonalActivity.class);
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Autoplay runs only while the screen is visible: it starts in onStart and stops in
        // onStop.
        bannerView.startAutoPlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
        bannerView.stopAutoPlay();
    }

    @Override
    public void getOverviewListSuccess(OverviewInfo overviewInfo) {
        //根据消息数量显示提示圆点
        if (overviewInfo.getMessageCount() > 0) {
            ivCircle.setVisibility(View.VISIBLE);
        } else {
            ivCircle.setVisibility(View.GONE);
        }
        mOverviewRefreshSucceed = true;
        // The refresh closes as successful here only if the banner has already succeeded;
        // otherwise a later banner success closes it.
        if (mBannerRefreshSucceed) {
            srlMain.finishRefresh(true);
        }
        //加载总览列表数据
        mInfoList = overviewInfo.getDatas();
        KLog.i("总览的信息：",overviewInfo);
        mOverviewCityAdapter.setNewData(mInfoList);
    }

    @Override
    public void getOverviewListFailed() {
        mOverviewRefreshSucceed = false;
        // For example, if the overview fails before the banner has answered, the refresh closes as
        // failed at once, and a later banner success does not close it again.
        if (!mBannerRefreshSucceed) {
            srlMain.finishRefresh(false);
        }
    }

    @Override
    public void getBannerListSuccess(List<BannerInfo> bannerList) {
        mBannerRefreshSucceed = true;
        if (mOverviewRefreshSucceed) {
            srlMain.finishRefresh(true);
        }
        //加载轮播图图片
        List<String> imageUrls = new ArrayList<>();
        // Streams need API level 24, so older devices use the loop. Both build the URLs in the
        // same order as bannerList.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUrls = bannerList.stream().map(BannerInfo::getImageUrl).collect(Collectors.toList());
        } else {
            for (BannerInfo bannerInfo : bannerList) {
                imageUrls.add(bannerInfo.getImageUrl());
            }
        }
        bannerView.setImages(imageUrls);
        //轮播图点击事件
        bannerView.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                //广告点击事件，跳转到web
                BannerInfo bannerInfo = bannerList.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("web_banner_info", bannerInfo);
                startActivity(bundle, WebViewActivity.class);
            }
        });
        // Calling start applies the new images and click listener to the carousel.
        bannerView.start();
    }

    @Override
    public void getBannerListFailed() {
        mBannerRefreshSucceed = false;
        if (!mOverviewRefreshSucceed) {
            srlMain.finishRefresh(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here, so it never reaches the default handling that would
        // finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitApp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出程序
     */
    private void exitApp() {
        // For example, a press at any time with clickTime 0 shows the toast and records the time.
        // A second press 1500 ms later exits, because 1500 is not above 2000, while one 2500 ms
        // later shows the toast again.
        if (System.currentTimeMillis() - clickTime > 2000) {
            showToast(getString(R.string.back_again_exit));
            clickTime = System.currentTimeMillis();
        } else {
            AppApplication.getApp().exitApp();
        }
    }
    //完成维修后刷新数据
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void finishRepairEvent(FinishRepairEvent event) {
        mOverviewPresenter.getOverviewList();
    }
}
