/*
 * Screen that lists devices page by page, filtered by city, area and status. It has two modes
 * chosen by the launching intent. With extras, one city from "city_info" is fixed, its name
 * becomes the title and the city spinner is hidden. Without them, CheckDataPresenter loads the
 * cities that have devices into the city spinner. The filter fields are shared by the spinner
 * listeners, the refresh and load-more listeners and the presenter callbacks. A filter change
 * calls autoRefresh, whose listener reloads page 1, and getDeviceListSuccess either appends or
 * replaces the list shown.
 */
package com.sylaria.ems.ui.activity.checkdata;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sylaria.ems.R;
import com.sylaria.ems.base.BaseActivity;
import com.sylaria.ems.bean.adapter.DeviceAdapter;
import com.sylaria.ems.bean.entity.Device;
import com.sylaria.ems.bean.entity.ListWithPageEntity;
import com.sylaria.ems.bean.entity.TypeAllEntity;
import com.sylaria.ems.bean.enums.DeviceStatusEnum;
import com.sylaria.ems.dao.Address;
import com.sylaria.ems.event.LoadingEvent;
import com.sylaria.ems.log.KLog;
import com.sylaria.ems.presenter.checkdata.CheckDataContract;
import com.sylaria.ems.presenter.checkdata.CheckDataPresenter;
import com.sylaria.ems.presenter.checkdata.DeviceListContract;
import com.sylaria.ems.presenter.checkdata.DeviceListPresenter;
import com.sylaria.ems.utils.AddressUtil;
import com.sylaria.ems.utils.BeanPropertiesUtil;
import com.sylaria.ems.view.nicespinner.NiceSpinner;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class CheckDataActivity extends BaseActivity implements CheckDataContract.View, DeviceListContract.View {


    TextView tvSetTitle;
    NiceSpinner nsCities;
    NiceSpinner nsArea;
    NiceSpinner nsStatus;
    LinearLayout llItemSelect;
    SmartRefreshLayout srlCheckData;
    RecyclerView rlvDeviceList;
    private CheckDataContract.Presenter checkDataPresenter;
    private List<TypeAllEntity> statusList;
    /**
     * The selected filters sent with every device request; an area id of -1 stands for the "全部"
     * entry, meaning all areas.
     */
    private long currentCityId;
    private List<TypeAllEntity> mCityList;
    private List<TypeAllEntity> mAreaList;
    private DeviceAdapter deviceAdapter;
    private DeviceListContract.Presenter deviceListPresenter;
    private List<Device> mDeviceList = new ArrayList<>();
    private long currentAreaId = -1;
    /**
     * currentPageNumber and totalPage come from the last successful reply and decide whether
     * load-more asks for another page.
     */
    private int currentPageNumber = 1;
    private int pageSize = 15;
    private int totalPage;
    private int currentStatus;
    /**
     * Non-null only in fixed-city mode; the refresh listener uses it to choose between reloading
     * cities and reloading devices.
     */
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_data);
        // The views must be bound before anything below touches them.
        ButterKnife.bind(this);

        tvSetTitle.setText(R.string.title_check_data);
        tvSetTitle.setVisibility(View.VISIBLE);

        initData();
        initView();

        // Both modes use the device presenter through the refresh listener, so it is built before
        // the branch.
        deviceListPresenter = new DeviceListPresenter(this);
        bundle = getIntent().getExtras();
        if (bundle != null) {
            // The extras are expected to hold a TypeAllEntity under "city_info".
            TypeAllEntity spinnerCityListItem = (TypeAllEntity) bundle.get("city_info");
            currentCityId = spinnerCityListItem.getId();
            currentAreaId = -1;
            tvSetTitle.setVisibility(View.VISIBLE);
            tvSetTitle.setText(spinnerCityListItem.getName());
            nsCities.setVisibility(View.GONE);
            llItemSelect.setVisibility(View.VISIBLE);
            getArea(currentCityId);
            // autoRefresh runs onRefresh, which in this mode asks for page 1 of the fixed city's
            // devices.
            srlCheckData.autoRefresh();
        } else {
            // checkDataPresenter is created only in this mode, matching the bundle == null check
            // in onRefresh.
            checkDataPresenter = new CheckDataPresenter(this);
            checkDataPresenter.getCityWithDevice();
        }

    }

    private void initView() {
        // The adapter starts with no data, so the empty view shows until the first page arrives.
        deviceAdapter = new DeviceAdapter(this, R.layout.list_item_device, null);
        deviceAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.layout_emptydata_view, null));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        rlvDeviceList.setHasFixedSize(true);
        rlvDeviceList.setNestedScrollingEnabled(false);
        rlvDeviceList.setLayoutManager(layoutManager);
        rlvDeviceList.setAdapter(deviceAdapter);
        deviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                Bundle bundle = new Bundle();
                // The position indexes mDeviceList, which getDeviceListSuccess keeps as the same
                // list handed to the adapter.
                bundle.putSerializable("check_data_device", mDeviceList.get(position));
                // Request code 3 is the one onActivityResult checks to reload after the detail
                // screen.
                startActivityForResult(CheckDataDetailActivity.class, bundle, 3);

            }
        });
        srlCheckData.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // In city-list mode the cities are fetched again first, and
                // getCityWithDeviceSuccess then loads devices because the layout is still
                // refreshing.
                currentPageNumber = 1;
                if (bundle == null) {
                    checkDataPresenter.getCityWithDevice();
                } else {
                    deviceListPresenter.getDeviceList(currentCityId, currentAreaId, pageSize, currentPageNumber, currentStatus);
                }

            }
        });
        srlCheckData.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // 没有数据或已是最后一页时不再加载
                if (totalPage == 0 || currentPageNumber >= totalPage) {
                    srlCheckData.finishLoadMore(true);
                    return;
                }
                // The next page is asked for without advancing the counter: getDeviceListSuccess
                // sets it to the page number the server returns, so a failed request skips no page.
                deviceListPresenter.getDeviceList(currentCityId, currentAreaId, pageSize, currentPageNumber + 1, currentStatus);
            }
        });
    }

    private void initData() {
        statusList = new ArrayList<>();

        // Spinner positions follow this order, so position 0 is ALL, the entry a city change
        // reselects.
        statusList.add(new TypeAllEntity(DeviceStatusEnum.ALL.getType(), DeviceStatusEnum.ALL.getTypeInfo()));
        statusList.add(new TypeAllEntity(DeviceStatusEnum.NORMAL.getType(), DeviceStatusEnum.NORMAL.getTypeInfo()));
        statusList.add(new TypeAllEntity(DeviceStatusEnum.IN_FAULT.getType(), DeviceStatusEnum.IN_FAULT.getTypeInfo()));
        statusList.add(new TypeAllEntity(DeviceStatusEnum.ASSIGNED.getType(), DeviceStatusEnum.ASSIGNED.getTypeInfo()));
        statusList.add(new TypeAllEntity(DeviceStatusEnum.FIXED.getType(), DeviceStatusEnum.FIXED.getTypeInfo()));
        statusList.add(new TypeAllEntity(DeviceStatusEnum.CAN_NOT_FIX.getType(), DeviceStatusEnum.CAN_NOT_FIX.getTypeInfo()));
        nsStatus.attachDataSource(statusList);
        nsStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int type = (int) statusList.get(position).getId();
                // Choosing the status already in use does not reload.
                if (currentStatus != type) {
                    currentStatus = type;
                    srlCheckData.autoRefresh();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // A single "全部" entry with id -1 stands in until getArea fills the real areas.
        List<TypeAllEntity> allArea = new ArrayList<>();
        allArea.add(new TypeAllEntity(-1, "全部"));
        nsArea.attachDataSource(allArea);
        nsArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // mAreaList starts with the same -1 entry, so spinner positions match its indices.
                if (mAreaList != null && mAreaList.size() != 0) {
                    long areaId = mAreaList.get(position).getId();
                    // A reload also happens while all areas is selected, even if the same entry is
                    // picked again: with currentAreaId -1, choosing position 0 (id -1) still
                    // refreshes.
                    if (currentAreaId == -1 || currentAreaId != areaId) {
                        currentAreaId = areaId;
                        srlCheckData.autoRefresh();
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        nsCities.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // mCityList is set in getCityWithDeviceSuccess, the only path that shows this
                // spinner.
                long cityId = mCityList.get(position).getId();
                if (currentCityId != cityId) {
                    currentCityId = cityId;
                    // A new city resets area, status and page so stale filters from the old city
                    // are not sent with it.
                    getArea(currentCityId);
                    nsStatus.setSelectedIndex(0);
                    currentAreaId = -1;
                    currentStatus = DeviceStatusEnum.ALL.getType();
                    currentPageNumber = 1;
                    srlCheckData.autoRefresh();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads from page 1 with the current filters after the detail screen returns
        // RESULT_OK, since the reply replaces the whole list.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            deviceListPresenter.getDeviceList(currentCityId, currentAreaId, pageSize, 1, currentStatus);
        }
    }

    // 点击返回按钮触发事件
    public void myOnClick(View v) {
        // Bound to ll_back by the view binding's click listener.
        switch (v.getId()) {
            case R.id.ll_back:  // 返回事件
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void getCityWithDeviceSuccess(List<TypeAllEntity> spinnerCityListItems) {
        // With no cities, both indicators stop as failed and the selectors are hidden, leaving
        // only the list.
        if (spinnerCityListItems == null || spinnerCityListItems.size() == 0) {
            srlCheckData.finishRefresh(false);
            srlCheckData.finishLoadMore(false);
            nsCities.setVisibility(View.GONE);
            llItemSelect.setVisibility(View.GONE);
            return;
        }

        // During a refresh the spinners are already set up, so only the devices are reloaded. On
        // first entry onCreate fetches cities without refreshing and sets up the spinners;
        // autoRefresh below then fetches cities again and reaches this branch.
        if (srlCheckData.getState() == RefreshState.Refreshing) {
            deviceListPresenter.getDeviceList(currentCityId, currentAreaId, pageSize, currentPageNumber, currentStatus);
            return;
        }

        // The first city is the default selection, so its areas fill the area spinner.
        getArea(spinnerCityListItems.get(0).getId());

        tvSetTitle.setVisibility(View.GONE);
        nsCities.setVisibility(View.VISIBLE);
        nsCities.setItemLayout(R.layout.spinner_city_list_item);
        nsCities.setChangeTextColor(false);
        nsCities.setChangeBackgroundColor(false);
        llItemSelect.setVisibility(View.VISIBLE);
        nsCities.setTintColor(R.color.white);
        nsCities.onSaveInstanceState();
        nsCities.attachDataSource(spinnerCityListItems);
        // Filters start at the first city, all areas and all statuses before autoRefresh loads
        // page 1.
        currentCityId = spinnerCityListItems.get(0).getId();
        currentAreaId = -1;
        currentStatus = DeviceStatusEnum.ALL.getType();
        mCityList = spinnerCityListItems;
        srlCheckData.autoRefresh();
    }

    @Override
    public void getCityWithDeviceFailed() {
        srlCheckData.finishRefresh(false);
        srlCheckData.finishLoadMore(false);
    }

    private void getArea(long cityId) {
        // Each Address returned for the city becomes one area entry after the leading "全部" entry.
        List<Address> areaList = AddressUtil.getCitiesById(cityId);


        List<TypeAllEntity> spinnerAreaListItems = new ArrayList<>();
        spinnerAreaListItems.add(new TypeAllEntity(-1, "全部"));
        for (Address address : areaList) {
            try {
                TypeAllEntity typeAllEntity = new TypeAllEntity();
                // Only id and name are copied. An entry that fails to copy is logged and left out
                // of mAreaList and the spinner alike, so their indices still match.
                BeanPropertiesUtil.copyPropertiesInclude(address, typeAllEntity, new String[]{"id", "name"});
                spinnerAreaListItems.add(typeAllEntity);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        mAreaList = spinnerAreaListItems;
        // The selection is reset to "全部" so it matches currentAreaId being -1 after a city change.
        nsArea.setSelectedIndex(0);
        nsArea.attachDataSource(spinnerAreaListItems);
    }

    @Override
    public void getDeviceListSuccess(ListWithPageEntity<Device> deviceListWithPageEntity) {
        srlCheckData.finishRefresh(true);
        srlCheckData.finishLoadMore(true);
        totalPage = deviceListWithPageEntity.getTotalPage();
        // Page numbers come from the reply. For example, two 15-item pages give mDeviceList 30
        // entries and currentPageNumber 2, and with totalPage 2 the next load-more stops without a
        // request.
        currentPageNumber = deviceListWithPageEntity.getPageNumber();
        List<Device> list = deviceListWithPageEntity.getDatas();


        // The layout's state at this point decides between appending a further page and replacing
        // the list.
        if (srlCheckData.getState() == RefreshState.Loading) {
            mDeviceList.addAll(list);
            list = mDeviceList;
        } else {
            mDeviceList.clear();
            // On replace, mDeviceList becomes the reply's list itself, so clicks and the adapter
            // see the same items.
            mDeviceList = list;
        }

        deviceAdapter.setNewData(list);


        KLog.i("获取的地区设备状况：", list.size() == 0 ? "空" : list.toArray());
    }

    @Override
    public void getDeviceListFailed() {

        // Page counters are left as they were, so the next load-more asks for the same page again.
        srlCheckData.finishRefresh(false);
        srlCheckData.finishLoadMore(false);

    }


    /**
     * Delivered on the main thread, since it drives the refresh layout; only events with isShow
     * true trigger a reload.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void userEventBus(LoadingEvent loadingEvent) {

        if (loadingEvent.isShow()) {
            srlCheckData.autoRefresh();
        }
    }

}
