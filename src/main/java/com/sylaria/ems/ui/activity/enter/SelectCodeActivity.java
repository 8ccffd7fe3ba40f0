/*
 * Lets the user pick one Buzno.BuznoDetail code entry and hands it back to the caller as an
 * activity result. Once location permission is granted and GPS is on, the location listener sends
 * the coordinates to the presenter. The codes found for that spot fill the list, the spinners show
 * the located province and city, and the presenter is then asked for the full list.
 * getBuznoSuccess turns the full list into distinct provinces, and the two spinners filter
 * mBuznoList into mCurrentBuznoDetailList, which the list shows. In spinner lists built from the
 * full data, index 0 is the catch-all entry, meaning no filter at that level.
 */
package com.sylaria.ems.ui.activity.enter;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sylaria.ems.R;
import com.sylaria.ems.app.AppApplication;
import com.sylaria.ems.base.BaseActivity;
import com.sylaria.ems.bean.adapter.CodeAdapter;
import com.sylaria.ems.bean.entity.Buzno;
import com.sylaria.ems.bean.entity.ListEntity;
import com.sylaria.ems.bean.entity.TypeAllEntity;
import com.sylaria.ems.event.LoadingEvent;
import com.sylaria.ems.log.KLog;
import com.sylaria.ems.map.LocationService;
import com.sylaria.ems.presenter.enter.BuznoContract;
import com.sylaria.ems.presenter.enter.BuznoPresenter;
import com.sylaria.ems.ui.activity.setting.AdviceActivity;
import com.sylaria.ems.utils.GpsUtil;
import com.sylaria.ems.utils.PermissionUtils;
import com.sylaria.ems.view.nicespinner.NiceSpinner;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SelectCodeActivity extends BaseActivity implements BuznoContract.View {

    /**
     * These view fields are filled by SelectCodeActivity_ViewBinding through ButterKnife.bind, so
     * they must stay non-private.
     */
    TextView tvSetTitle;
    TextView tvSetAdd;
    NiceSpinner nsCities;
    NiceSpinner nsProvinces;
    RecyclerView rlvCodeList;

    private BuznoContract.Presenter mBuznoPresenter;
    private CodeAdapter mCodeAdapter;

    /**
     * While true, a click on the province spinner fetches the full list again. It turns false once
     * getBuznoSuccess has filled the province spinner with the full list.
     */
    private boolean mIsFirstSelect = true;

    /**
     * Backs nsProvinces, and the province listener reads names from it by position, so it must
     * hold the same entries as the spinner.
     */
    private List<TypeAllEntity> mProvinceList;
    /**
     * Backs nsCities, and the city listener reads names from it by position, so it is replaced
     * whenever a new city list is attached.
     */
    private List<TypeAllEntity> mCityList;
    /**
     * Full code list from the presenter's getBuzno; null until getBuznoSuccess runs, and the
     * source of every spinner filter.
     */
    private List<Buzno> mBuznoList;

    /**
     * What the list currently shows; item clicks index into it by adapter position.
     */
    private List<Buzno.BuznoDetail> mCurrentBuznoDetailList;
    /**
     * Province and city of the first entry of the location lookup, later used by getBuznoSuccess
     * to preselect both spinners.
     */
    private String mLocProvinceName;
    private String mLocCityName;
    /**
     * A null mCurProvinceName means every province, and the city listener then ignores selections.
     */
    private String mCurProvinceName;
    private String mCurCityName;

    private LocationService mLocationService;
    /**
     * Both permissions are requested together and checked again in onActivityResult after the
     * permission settings dialog.
     */
    private String[] mPermissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_code);
        // Binding must come before initData and initView, since both use the bound spinners and
        // list.
        ButterKnife.bind(this);

        tvSetTitle.setText(R.string.title_select_buzno);
        tvSetAdd.setVisibility(View.VISIBLE);
        tvSetAdd.setText(R.string.title_extra_report_error);

        initData();
        initView();
        // Permissions are requested last, so the presenter and adapter exist before any location
        // result reaches them.
        requestPermissions();
    }

    private void requestPermissions() {
        PermissionUtils.requestPermissions(this, new PermissionUtils.PermissionCallback() {
            @Override
            public void agreeBack() {
                // With GPS on, locating starts at once; otherwise a dialog offers the system
                // location settings, opened with request code 0, which onActivityResult handles.
                if (GpsUtil.isOpen(SelectCodeActivity.this)) {
                    showWaitingDlg("");
                    initLoc();
                } else {
                    new AlertDialog.Builder(SelectCodeActivity.this).setMessage(R.string.need_gps)
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    showToast(getString(R.string.not_open_gps_and_choice_other));
                                }
                            })
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivityForResult(intent, 0);
                                }
                            }).show();
                }
            }

            @Override
            public void refuseBack() {
                // Request code 400 given here is the one matched in onActivityResult, where the
                // permissions are checked again.
                AndPermission.defaultSettingDialog(SelectCodeActivity.this, 400).setTitle(R.string.apply_failed)
                        .setMessage(R.string.apply_loc_failed_message)
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showToast(getString(R.string.can_not_use_gps_and_choice_other));
                            }
                        })
                        .show();
            }

            @Override
            public void rationaleBack(Rationale rationale) {
            }
        }, mPermissions);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // back from the location source settings
            case 0:
                openGpsAndLoc();
                break;
            // back from the permission settings dialog
            case 400:
                if (!AndPermission.hasPermission(this, mPermissions)) {
                    showToast(getString(R.string.apply_failed_and_choice_other));
                } else {
                    openGpsAndLoc();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs on return from either settings screen; GPS is checked again because the user may have
     * left it off.
     */
    private void openGpsAndLoc() {
        if (GpsUtil.isOpen(this)) {
            EventBus.getDefault().post(new LoadingEvent(true));
            initLoc();
        } else {
            showToast(getString(R.string.not_open_gps_and_choice_other));
        }
    }

    private void initLoc() {
        // Uses the location service shared through AppApplication and registers mListener before
        // start, so fixes from this start reach it; onStop unregisters it and stops the service.
        mLocationService = AppApplication.getApp().mLocationService;
        mLocationService.registerListener(mListener);
        mLocationService.setLocationOption(mLocationService.getDefaultLocationClientOption());
        mLocationService.start();
    }

    /**
     * Seeds each spinner with only the catch-all entry so both show something before any data
     * arrives.
     */
    private void initData() {
        mProvinceList = new ArrayList<>();
        mProvinceList.add(new TypeAllEntity(-1, "全部"));
        nsProvinces.attachDataSource(mProvinceList);

        mCityList = new ArrayList<>();
        mCityList.add(new TypeAllEntity(-1, "全部"));
        nsCities.attachDataSource(mCityList);
    }

    private void initView() {
        mBuznoPresenter = new BuznoPresenter(this);

        // The adapter starts with no data and shows the empty view until setNewData is called.
        mCodeAdapter = new CodeAdapter(R.layout.list_item_code, null);
        mCodeAdapter.setEmptyView(LayoutInflater.from(this)
                .inflate(R.layout.layout_emptydata_view, null));
        LinearLayoutManager codeLlm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rlvCodeList.setHasFixedSize(true);
        rlvCodeList.setNestedScrollingEnabled(false);
        rlvCodeList.setLayoutManager(codeLlm);
        rlvCodeList.setAdapter(mCodeAdapter);
        mCodeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The chosen detail is put in a Bundle under "buzno_detail", and that Bundle goes
                // into the result Intent under the same key, so the caller must read the Bundle
                // first.
                if (mCurrentBuznoDetailList != null && mCurrentBuznoDetailList.size() != 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("buzno_detail", mCurrentBuznoDetailList.get(position));

                    Intent intent = new Intent();
                    intent.putExtra("buzno_detail", bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        // Index 0 clears the province and shows every code; any other index keeps that province's
        // codes and builds its city list. Example: entries (A, X), (B, Y), (A, Z) with A chosen
        // give cities [catch-all, X, Z]. Either way the city spinner is reset to its catch-all
        // entry.
        nsProvinces.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                List<TypeAllEntity> subCityList = new ArrayList<>();
                subCityList.add(new TypeAllEntity(-1, "全部"));
                if (position == 0) {
                    mCurProvinceName = null;
                    selectCode();
                } else {
                    mCurProvinceName = mProvinceList.get(position).getName();
                    for (int i = 0; i < mBuznoList.size(); i++) {
                        if (mBuznoList.get(i).getProvince().equals(mCurProvinceName)) {
                            subCityList.add(new TypeAllEntity(-1,
                                    mBuznoList.get(i).getCity()));
                        }
                    }
                    selectCodeByProvince();
                }
                mCityList = subCityList;
                nsCities.attachDataSource(subCityList);
                nsCities.setSelectedIndex(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Ignored while no province is chosen; index 0 shows the whole province, any other index
        // narrows to that city.
        nsCities.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (mCurProvinceName == null) {
                    return;
                }
                if (position == 0) {
                    selectCodeByProvince();
                } else {
                    mCurCityName = mCityList.get(position).getName();
                    selectCodeByCity();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Until getBuznoSuccess has filled the province spinner with at least one province, each
        // click on it requests the full list again.
        nsProvinces.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsFirstSelect) {
                    EventBus.getDefault().post(new LoadingEvent(true));
                    mBuznoPresenter.getBuzno();
                }
            }
        });
    }

    /**
     * Merges every Buzno's detail list into one list for the catch-all province choice.
     */
    private void selectCode() {
        List<Buzno.BuznoDetail> buznoDetailList = new ArrayList<>();
        if (mBuznoList != null && mBuznoList.size() != 0) {
            for (Buzno buzno : mBuznoList) {
                buznoDetailList.addAll(buzno.getBuznoList());
            }
            mCurrentBuznoDetailList = buznoDetailList;
        }
        mCodeAdapter.setNewData(buznoDetailList);
    }

    /**
     * Keeps entries whose province and city both match the current names.
     */
    private void selectCodeByCity() {
        List<Buzno.BuznoDetail> buznoDetailList = new ArrayList<>();
        if (mBuznoList != null && mBuznoList.size() != 0) {
            for (Buzno buzno : mBuznoList) {
                if (buzno.getProvince().equals(mCurProvinceName)) {
                    if (buzno.getCity().equals(mCurCityName)) {
                        buznoDetailList.addAll(buzno.getBuznoList());
                    }
                }
            }
            mCurrentBuznoDetailList = buznoDetailList;
        }
        mCodeAdapter.setNewData(buznoDetailList);
    }

    /**
     * Keeps every entry whose province matches mCurProvinceName, whatever its city.
     */
    private void selectCodeByProvince() {
        List<Buzno.BuznoDetail> buznoDetailList = new ArrayList<>();
        if (mBuznoList != null && mBuznoList.size() != 0) {
            for (Buzno buzno : mBuznoList) {
                if (buzno.getProvince().equals(mCurProvinceName)) {
                    buznoDetailList.addAll(buzno.getBuznoList());
                }
            }
            mCurrentBuznoDetailList = buznoDetailList;
        }
        mCodeAdapter.setNewData(buznoDetailList);
    }

    /**
     * Wired by SelectCodeActivity_ViewBinding to the back view and the report-error text; the
     * latter opens AdviceActivity with a marker string extra.
     */
    public void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_set_add:
                Bundle bundle = new Bundle();
                bundle.putString("from_select_code", "from_select_code");
                startActivity(bundle, AdviceActivity.class);
                break;
        }
    }

    /**
     * An empty list returns early and leaves the spinners and mIsFirstSelect as they were.
     * Otherwise the provinces are made distinct in first-seen order: entries with provinces A, B,
     * A give [catch-all, A, B].
     */
    @Override
    public void getBuznoSuccess(ListEntity<Buzno> buznoListEntity) {
        mBuznoList = buznoListEntity.getDatas();
        if (mBuznoList.size() == 0) {
            return;
        }
        List<String> buznoProvinceList = new ArrayList<>();
        for (int i = 0; i < mBuznoList.size(); i++) {
            if (!buznoProvinceList.contains(mBuznoList.get(i).getProvince())) {
                buznoProvinceList.add(mBuznoList.get(i).getProvince());
            }
        }
        List<TypeAllEntity> subProvinceList = new ArrayList<>();
        subProvinceList.add(new TypeAllEntity(-1, "全部"));
        for (String provinceStr : buznoProvinceList) {
            subProvinceList.add(new TypeAllEntity(-1, provinceStr));
        }

        mProvinceList = subProvinceList;

        // A size above 1 means at least one real province besides the catch-all entry.
        if (mProvinceList.size() > 1) {
            // offered without a location too, so the user can choose by hand
            nsProvinces.attachDataSource(mProvinceList);
            // Preselection happens only when the location lookup has already set both located
            // names.
            mIsFirstSelect = false;
            // preselect the located province and city, if any
            if (mLocProvinceName == null || mLocCityName == null) {
                return;
            }
            mCurProvinceName = mLocProvinceName;
            // Falls back to the catch-all entry when the located province is missing from the
            // list; every matching index is applied, so the last match wins.
            nsProvinces.setSelectedIndex(0);
            for (int i = 0; i < mProvinceList.size(); i++) {
                if (mProvinceList.get(i).getName().equals(mCurProvinceName)) {
                    nsProvinces.setSelectedIndex(i);
                }
            }

            mCurCityName = mLocCityName;
            // Builds the city list from entries in the located province, then selects the located
            // city the same way, last match winning.
            List<TypeAllEntity> subCityList = new ArrayList<>();
            subCityList.add(new TypeAllEntity(-1, "全部"));
            for (int i = 0; i < mBuznoList.size(); i++) {
                if (mBuznoList.get(i).getProvince().equals(mCurProvinceName)) {
                    subCityList.add(new TypeAllEntity(-1, mBuznoList.get(i).getCity()));
                }
            }
            nsCities.attachDataSource(subCityList);
            nsCities.setSelectedIndex(0);
            for (int i = 0; i < subCityList.size(); i++) {
                if (subCityList.get(i).getName().equals(mCurCityName)) {
                    nsCities.setSelectedIndex(i);
                }
            }
            mCityList = subCityList;
        }
    }

    @Override
    public void getBuznoFailed() {
    }

    /**
     * The full list is requested first, and its result later uses mLocProvinceName and
     * mLocCityName for preselection. Meanwhile each spinner shows only the province or city of the
     * first found entry.
     */
    @Override
    public void getBuznoByLocSuccess(ListEntity<Buzno.BuznoDetail> buznoDetail) {
        mBuznoPresenter.getBuzno();

        List<Buzno.BuznoDetail> buznoDetailList = buznoDetail.getDatas();
        if (buznoDetailList != null && buznoDetailList.size() != 0) {
            List<TypeAllEntity> typeAllEntities = new ArrayList<>();
            typeAllEntities.add(new TypeAllEntity(-1, buznoDetailList.get(0).getProvince()));
            nsProvinces.attachDataSource(typeAllEntities);
            mLocProvinceName = buznoDetailList.get(0).getProvince();

            List<TypeAllEntity> typeAllEntitiesCity = new ArrayList<>();
            typeAllEntitiesCity.add(new TypeAllEntity(-1, buznoDetailList.get(0).getCity()));
            nsCities.attachDataSource(typeAllEntitiesCity);
            mLocCityName = buznoDetailList.get(0).getCity();
            mCurrentBuznoDetailList = buznoDetailList;
        } else {
            // With no codes near the location a toast is shown, and the adapter still gets the
            // returned list.
            showToast(getString(R.string.no_device_and_select_other));
        }
        mCodeAdapter.setNewData(buznoDetailList);
    }

    /**
     * A failed location lookup still fetches the full list, which then loads with no preselection.
     */
    @Override
    public void getBuznoByLocFailed() {
        mBuznoPresenter.getBuzno();
    }

    /**
     * Skips null results and server errors; any other fix is logged as a readable summary and then
     * sent to the presenter as latitude and longitude.
     */
    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                StringBuffer sb = new StringBuffer(256);
                sb.append("time : ");
                sb.append(location.getTime());
                sb.append("\nlocType : ");
                sb.append(location.getLocType());
                sb.append("\nlocType description : ");
                sb.append(location.getLocTypeDescription());
                sb.append("\nlatitude : ");
                sb.append(location.getLatitude());
                sb.append("\nlongitude : ");
                sb.append(location.getLongitude());
                sb.append("\nCountry : ");
                sb.append(location.getCountry());
                sb.append("\ncitycode : ");
                sb.append(location.getCityCode());
                sb.append("\ncity : ");
                sb.append(location.getCity());
                sb.append("\nDistrict : ");
                sb.append(location.getDistrict());
                sb.append("\nStreet : ");
                sb.append(location.getStreet());
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                sb.append("\nUserIndoorState: ");
                sb.append(location.getUserIndoorState());
                sb.append("\nDirection(not all devices have value): ");
                sb.append(location.getDirection());
                sb.append("\nlocationdescribe: ");
                sb.append(location.getLocationDescribe());
                // Extra detail depends on how the fix was made.
                if (location.getLocType() == BDLocation.TypeGpsLocation) {
                    sb.append("\ngps status : ");
                    sb.append(location.getGpsAccuracyStatus());
                    sb.append("\ndescribe : ");
                    sb.append("gps定位成功");
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                    sb.append("\noperationers : ");
                    sb.append(location.getOperators());
                    sb.append("\ndescribe : ");
                    sb.append("网络定位成功");
                } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                    sb.append("\ndescribe : ");
                    sb.append("离线定位成功，离线定位结果也是有效的");
                } else if (location.getLocType() == BDLocation.TypeServerError) {
                    sb.append("\ndescribe : ");
                    sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
                } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                    sb.append("\ndescribe : ");
                    sb.append("网络不同导致定位失败，请检查网络是否通畅");
                } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    sb.append("\ndescribe : ");
                    sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
                }
                KLog.i(sb.toString());

                // Each fix that passes the check starts a new lookup while the listener stays
                // registered.
                mBuznoPresenter.getBuznoByLoc(location.getLatitude(), location.getLongitude());
            }
        }
    };

    @Override
    protected void onStop() {
        // The service is null when locating never started, for example when permission was
        // refused.
        if (mLocationService != null) {
            mLocationService.unregisterListener(mListener);
            mLocationService.stop();
        }
        super.onStop();
    }
}
