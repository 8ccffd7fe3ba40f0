/*
 * Collects a new device record (unique code, name, model type, repairman, region and detail
 * address) and sends it as a DeviceInfo to the AddInfo presenter, which reports back through
 * saveDeviceSuccess. The unique code comes back from SelectCodeActivity with province, city and
 * area names, which are turned into ids through the flat address list. The three-level region
 * picker is filled on a worker thread, from the flat list or from the address database, and
 * mHandler then builds and shows it on the main thread. Device types and repairmen are fetched
 * through presenters on each tap, and the clicked item's id is stored for createDevice.
 */
package com.sylaria.ems.ui.activity.enter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.sylaria.ems.R;
import com.sylaria.ems.app.AppApplication;
import com.sylaria.ems.base.BaseActivity;
import com.sylaria.ems.bean.entity.Buzno;
import com.sylaria.ems.bean.entity.DeviceInfo;
import com.sylaria.ems.bean.entity.DeviceType;
import com.sylaria.ems.bean.entity.ListEntity;
import com.sylaria.ems.bean.entity.RepairManList;
import com.sylaria.ems.bean.entity.TypeAllEntity;
import com.sylaria.ems.bean.enums.RoleEnum;
import com.sylaria.ems.bean.model.LoginInfoModel;
import com.sylaria.ems.dao.Address;
import com.sylaria.ems.dao.AddressDao;
import com.sylaria.ems.dao.DaoSession;
import com.sylaria.ems.event.LoadingEvent;
import com.sylaria.ems.log.KLog;
import com.sylaria.ems.presenter.enter.AddInfoContract;
import com.sylaria.ems.presenter.enter.AddInfoPresenter;
import com.sylaria.ems.presenter.repairperson.RepairPersonListContract;
import com.sylaria.ems.presenter.repairperson.RepairPersonListPresenter;
import com.sylaria.ems.utils.AddressUtil;
import com.sylaria.ems.utils.CommonUtil;
import com.sylaria.ems.view.dialog.BottomPickerDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 描述：添加地址信息
 */

public class AddInfoActivity extends BaseActivity implements RepairPersonListContract.View, AddInfoContract.View {

    /**
     * Assigned by AddInfoActivity_ViewBinding when ButterKnife.bind runs in onCreate; they have no
     * private modifier so that class can set them directly.
     */
    TextView tvSetTitle;
    TextView tvIdCode;
    EditText etDevice;
    TextView tvDeviceType;
    TextView tvRepair;
    TextView tvAddress;
    EditText etDetails;
    LinearLayout llRepair;
    /**
     * Both presenters are created anew on each request in showRepairList and showDeviceTypeList;
     * createDevice also calls saveDevice on the AddInfo one, so that instance must already exist
     * by then.
     */
    private RepairPersonListContract.Presenter mRepairPresenter;
    private AddInfoContract.Presenter mAddInfoPresenter;

    /**
     * Replaced by each successful fetch; a dialog click position indexes straight into these, so
     * they must be in the same order as the data handed to the dialogs.
     */
    private List<DeviceType> mDeviceTypeList;
    private List<RepairManList> mRepairmanList;

    private BottomPickerDialog mDeviceDialog;
    private BottomPickerDialog mPersonDialog;

    /**
     * These ids stay 0 until the picker or a scanned code sets them. createDevice checks only the
     * address text, so it sends whatever values they hold.
     */
    private long mProvinceId;
    private long mCityId;
    private long mAreaId;

    /**
     * These are set when the user taps an item in the device-type or repairman dialog; a
     * repairman's own id is set in initView.
     */
    private long mModelId;
    private long mRepairmanId;


    /**
     * What mHandler does for each: start or reuse a region load, build and show the picker, reset
     * after a failed load, and retitle the picker.
     */
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;
    private static final int MSG_ADDRESS_CHANGED = 0x0004;

    /**
     * Holds the most recent loader thread; isLoaded becomes true after the first MSG_LOAD_SUCCESS
     * and is cleared again by a failed database load.
     */
    private Thread thread;
    private boolean isLoaded = false;
    /**
     * Built once, on the first successful load, and then reused every time the address row is
     * tapped.
     */
    OptionsPickerView mPicker;

    /**
     * Parallel picker levels: options2Items.get(i) lists the cities of province i, and
     * options3Items.get(i).get(j) lists the areas of city j of that province.
     */
    private ArrayList<Address> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<Address>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<Address>>> options3Items = new ArrayList<>();

    /**
     * Flat list of every address; the JSON loader groups it into the three levels, and
     * onActivityResult looks up ids in it by name.
     */
    private List<Address> mAddressList;

    /**
     * Chooses which loader the worker thread runs: true takes initAddressDataFromJson, false takes
     * initAddressDataFromDB.
     */
    private boolean useJson = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_info);
        ButterKnife.bind(this);
        tvSetTitle.setText(R.string.title_add_ad_info);

        //判断版本,如果1.0.2使用本地json创建的数据库，否则使用sqlite数据库中的地址数据库
        if (!AppApplication.getNpsVersion().equals("1.0.2"))
            useJson = false;
        // Read before initView so that both the JSON loader and the name-to-id lookup in
        // onActivityResult can use it.
        mAddressList = AddressUtil.getAddresses();
        initView();
    }

    /**
     * ButterKnife.bind has already run, so the views used here exist and setClickable overrides
     * the clickable state turned on when the binding attached a listener to llRepair.
     */
    private void initView() {
        int role = LoginInfoModel.getRole();
        // requireNonNull throws a NullPointerException when enumOf finds no role for the stored
        // value; roles other than USER and REPAIR leave the row as the layout defines it.
        switch (Objects.requireNonNull(RoleEnum.enumOf(role))) {
            case USER:
                //如果是用户，显示维修人员列表
                llRepair.setClickable(true);
                break;
            case REPAIR:
                //如果是维修人员，维修人员为自己
                tvRepair.setText(LoginInfoModel.getName());
                // Long.parseLong throws if the uid is not a decimal number; with this id set,
                // createDevice sends it because tvRepair is no longer empty.
                mRepairmanId = Long.parseLong(LoginInfoModel.getUid());
                // A view that is not clickable does not run its click listener, so a repairman can
                // never open the repairman list.
                llRepair.setClickable(false);
                break;
            default:
                break;
        }
        //初始化Dialog
        initDialog();
    }

    /**
     * Single handler for every clickable view; the binding class routes each listener here and the
     * view id picks the action.
     */
    public void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                //返回
                finish();
                break;
            case R.id.ll_device_type:
                //显示设备类型
                showDeviceTypeList();
                break;
            case R.id.ll_repair:
                //显示维修列表
                showRepairList();
                break;
            case R.id.ll_address:
                //显示地址列表
                CommonUtil.hideSoftInputFromWindow(this);
                // The address load goes through mHandler so that every start, reuse and retry
                // decision is made in one place, in handleMessage.
                mHandler.sendEmptyMessage(MSG_LOAD_DATA);
                break;
            case R.id.tv_creates:
                //创建按钮
                createDevice();
                break;
            case R.id.tv_select_id_code:
                //选择唯一码
                startActivityForResult(SelectCodeActivity.class, 5);
                break;
        }
    }

    //创建设备信息
    private void createDevice() {
        String idCode = tvIdCode.getText().toString().trim();
        String deviceName = etDevice.getText().toString().trim();
        String type = tvDeviceType.getText().toString().trim();
        String repair = tvRepair.getText().toString().trim();
        String address = tvAddress.getText().toString().trim();
        String details = etDetails.getText().toString().trim();
        // The checks run in this order and the first empty field shows its toast and stops; the
        // repairman text is not checked, since an empty one is sent as -1.
        if (TextUtils.isEmpty(idCode)) {
            showToast(getString(R.string.select_device_buzno));
            return;
        }
        if (TextUtils.isEmpty(deviceName)) {
            showToast(getString(R.string.select_device_name));
            return;
        }
        if (TextUtils.isEmpty(type)) {
            showToast(getString(R.string.select_device_model_id));
            return;
        }

        if (TextUtils.isEmpty(address)) {
            showToast(getString(R.string.select_device_address));
            return;
        }

        if (TextUtils.isEmpty(details)) {
            showToast(getString(R.string.select_device_address_detail));
            return;
        }
        // The name, code and detail come from the text fields, while the model, region and
        // repairman values come from the id fields set by the pickers and the dialogs.
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setName(deviceName);
        deviceInfo.setModelId(mModelId);
        deviceInfo.setProvince(mProvinceId);
        deviceInfo.setCity(mCityId);
        deviceInfo.setArea(mAreaId);
        deviceInfo.setAddress(details);
        deviceInfo.setBuzNo(idCode);
        // Every device created from this screen is sent with id 0.
        deviceInfo.setId(0L);
        // Example: a USER who never opened the repairman list leaves tvRepair empty, so -1 is sent
        // rather than the default 0 in mRepairmanId.
        if (repair.equals("")) {
            deviceInfo.setRepairman(-1L);
        } else {
            deviceInfo.setRepairman(mRepairmanId);
        }
        // The waiting dialog is shown after the request is sent; saveDeviceSuccess then shows a
        // toast and closes the screen.
        mAddInfoPresenter.saveDevice(deviceInfo);
        showWaitingDlg("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Matches the request code used when opening SelectCodeActivity; a cancelled pick changes
        // nothing.
        if (requestCode == 5 && resultCode == RESULT_OK) {
            // The detail is a Bundle stored under "buzno_detail", and that Bundle holds the
            // BuznoDetail under the same key.
            Bundle bundle = data.getBundleExtra("buzno_detail");
            if (bundle != null && bundle.containsKey("buzno_detail")) {
                Buzno.BuznoDetail buznoDetail = (Buzno.BuznoDetail) bundle.get("buzno_detail");
                if (buznoDetail == null) return;
                KLog.i("选中的设备情况：", buznoDetail);
                tvIdCode.setText(buznoDetail.getBuzNo());
                etDetails.setText(buznoDetail.getAddress().trim());
                //地址处理
                String provinceName = buznoDetail.getProvince();
                String cityName = buznoDetail.getCity();
                String areaName = buznoDetail.getArea();
                // The code and detail address are already filled in at this point; if any of the
                // three names fails judgeName, the region text and ids stay as they were.
                if (!(AddressUtil.judgeName(provinceName) && AddressUtil.judgeName(cityName) && AddressUtil.judgeName(areaName)))
                    return;
                // Each name is looked up on its own in the flat list, so a city is found by its
                // name alone and not checked against the province.
                long provinceId = AddressUtil.getId(mAddressList, provinceName);
                long cityId = AddressUtil.getId(mAddressList, cityName);
                long areaId = AddressUtil.getId(mAddressList, areaName);
                // A name that is not found leaves the earlier id in place, yet the text below
                // still shows all three names, so the shown text and the sent ids can differ.
                if (provinceId != AddressUtil.INVALID_LONG)
                    mProvinceId = provinceId;
                if (cityId != AddressUtil.INVALID_LONG)
                    mCityId = cityId;
                if (areaId != AddressUtil.INVALID_LONG)
                    mAreaId = areaId;
                StringBuilder builder = new StringBuilder();
                builder.append(provinceName)
                        .append(" ")
                        .append(cityName)
                        .append(" ")
                        .append(areaName);
                tvAddress.setText(builder.toString());
            }
        }
    }


    /**
     * 从json数据加载省市区地址
     */
    private void initAddressDataFromJson() {
        // Runs on the worker thread; the casts only succeed if AddressUtil returns ArrayList
        // instances at runtime.
        options1Items = (ArrayList<Address>) AddressUtil.getProvinces(mAddressList);
        options2Items = AddressUtil.getCitiesFromJson(mAddressList, options1Items);
        options3Items = AddressUtil.getAreasFromJson(mAddressList, options2Items);
        // No exception is caught here, so a failure in this path never sends MSG_LOAD_FAILED.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    private void initAddressDataFromDB() {
        try {
            DaoSession daoSession = AppApplication.getAddressDaoSession();
            // Provinces are the rows whose parent is 0; each level below is found by querying for
            // rows whose parent is an id from the level above.
            List<Address> mAddress = daoSession.getAddressDao().queryBuilder().where(AddressDao.Properties.Parent.eq(0)).build().list();
            options1Items = (ArrayList<Address>) mAddress;
            //重试时先清掉上次加载到一半的市、区数据
            options2Items.clear();
            options3Items.clear();
            // The lists are added in loop order, so index i of options2Items and options3Items
            // always belongs to province i, which the picker depends on.
            for (int i = 0; i < mAddress.size(); i++) {
                ArrayList<ArrayList<Address>> arrayList = new ArrayList<>();
                // One query per province plus one per city, all made on the worker thread.
                List<Address> cityList = daoSession.getAddressDao().queryBuilder().where(AddressDao.Properties.Parent.eq(mAddress.get(i).getId())).build().list();
                options2Items.add((ArrayList<Address>) cityList);
                for (int j = 0; j < cityList.size(); j++) {
                    List<Address> areaList = daoSession.getAddressDao().queryBuilder().where(AddressDao.Properties.Parent.eq(cityList.get(j).getId())).build().list();
                    //每个城市对应一个区县列表，没有区县时用空列表占位
                    if (areaList.size() == 0) {
                        arrayList.add(new ArrayList<>());
                    } else {
                        arrayList.add((ArrayList<Address>) areaList);
                    }
                }
                options3Items.add(arrayList);
            }
            mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
        } catch (Exception e) {
            isLoaded = false;
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
    }

    /**
     * 配置地址选择器
     */
    private void initPickerView() {

        // Fires on confirm with the three wheel positions; the picker closes only if all three
        // levels resolve.
        OptionsPickerBuilder builder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                KLog.i("====onOptionsSelect:" + options1 + " " + options2 + "  " + options3);
                String addressStr = "";
                // Each level needs a position of at least 0 and a non-empty list; otherwise a
                // toast asks for a new choice and the return keeps the picker open with the ids
                // unchanged. Example: positions 2, 0, -1 stop at the area level.
                if (options1 >= 0) {
                    if (options1Items.size() == 0) {
                        showToast(getString(R.string.reselect_device_address));
                        return;
                    }
                    addressStr += options1Items.get(options1).getPickerViewText() + " ";
                    if (options2 >= 0) {
                        if (options2Items.get(options1).size() == 0) {
                            showToast(getString(R.string.reselect_device_address));
                            return;
                        }
                        addressStr += options2Items.get(options1).get(options2).getPickerViewText() + " ";
                        if (options3 >= 0) {
                            if (options3Items.get(options1).get(options2).size() == 0) {
                                showToast(getString(R.string.reselect_device_address));
                                return;
                            }
                            addressStr += options3Items.get(options1).get(options2).get(options3).getPickerViewText() + " ";

                            // The ids change only together with the text, so tvAddress and the
                            // three ids always come from the same selection.
                            mProvinceId = options1Items.get(options1).getId();
                            mCityId = options2Items.get(options1).get(options2).getId();
                            mAreaId = options3Items.get(options1).get(options2).get(options3).getId();
                            tvAddress.setText(addressStr);
                        } else {
                            showToast(getString(R.string.reselect_device_address));
                            return;
                        }
                    } else {
                        showToast(getString(R.string.reselect_device_address));
                        return;
                    }
                } else {
                    showToast(getString(R.string.reselect_device_address));
                    return;
                }


                if (mPicker != null) {
                    mPicker.dismiss();
                }
            }

        });

        // The starting title is read from index 0 of each level, so at least one province is
        // needed whose first city has at least one area.
        builder.setTitleText(options1Items.get(0).getPickerViewText() + " "
                + options2Items.get(0).get(0).getPickerViewText() + " "
                + options3Items.get(0).get(0).get(0).getPickerViewText())
                .setDividerColor(getResources().getColor(R.color.divider_color))
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(16)//设置滚轮文字大小
                .setTitleSize(16)//设置标题文字大小
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                        KLog.i("====onOptionsSelectChanged:" + options1 + " " + options2 + "  " + options3);
                        String addressStr = "";
                        if (options1 >= 0) {
                            addressStr += options1Items.get(options1).getPickerViewText() + " ";
                            if (options2 >= 0) {
                                addressStr += options2Items.get(options1).get(options2).getPickerViewText() + " ";
                                if (options3 >= 0 && options3Items.get(options1).get(options2).size() != 0) {
                                    addressStr += options3Items.get(options1).get(options2).get(options3).getPickerViewText() + " ";
                                }
                            }
                        }
                        // The new title is not set here but sent to mHandler, which sets it on the
                        // picker in MSG_ADDRESS_CHANGED.
                        Message message = new Message();
                        message.what = MSG_ADDRESS_CHANGED;
                        message.obj = addressStr;
                        mHandler.sendMessage(message);
                    }
                });

        mPicker = builder.build();
        mPicker.setPicker(options1Items, options2Items, options3Items);
    }

    //显示设备类型列表
    private void showDeviceTypeList() {
        // The loading event goes out before the request; getDeviceTypeSuccess then fills and shows
        // the dialog.
        EventBus.getDefault().post(new LoadingEvent(true));
        mAddInfoPresenter = new AddInfoPresenter(this);
        mAddInfoPresenter.getDeviceType();
    }

    //维修人员列表
    private void showRepairList() {
        EventBus.getDefault().post(new LoadingEvent(true));
        mRepairPresenter = new RepairPersonListPresenter(this);
        mRepairPresenter.getRepairPersonList();
    }

    //初始化Dialog
    private void initDialog() {
        mDeviceDialog = new BottomPickerDialog(this);
        mDeviceDialog.setOnCustomItemClickListener(new BottomPickerDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes mDeviceTypeList from the last getDeviceTypeSuccess; setSelectId
                // marks the same id so the dialog can show the current choice when it opens again.
                mModelId = mDeviceTypeList.get(position).getId();
                mDeviceDialog.setSelectId(mDeviceTypeList.get(position).getId());
                tvDeviceType.setText(mDeviceTypeList.get(position).getName());
                mDeviceDialog.cancel();
            }
        });
        mPersonDialog = new BottomPickerDialog(this);
        mPersonDialog.setOnCustomItemClickListener(new BottomPickerDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Replaces any id set earlier, including the one set in initView.
                mRepairmanId = mRepairmanList.get(position).getId();
                mPersonDialog.setSelectId(mRepairmanList.get(position).getId());
                tvRepair.setText(mRepairmanList.get(position).getName());
                mPersonDialog.cancel();
            }
        });
    }

    //显示维修人员列表
    @Override
    public void getRepairPersonListSuccess(ListEntity<RepairManList> personListEntity) {
        // The list is stored before the dialog gets its data, so a click always finds an entry at
        // the position it reports.
        mRepairmanList = personListEntity.getDatas();
        List<TypeAllEntity> transformRepairman = CommonUtil.transformRepairman(mRepairmanList);
        mPersonDialog.show();
        mPersonDialog.setTitle(getString(R.string.select_device_repair));
        mPersonDialog.setNewData(transformRepairman);
    }

    @Override
    public void getRepairPersonListFailed() {

    }

    //显示设备类型
    @Override
    public void getDeviceTypeSuccess(List<DeviceType> mDeviceTypeList) {
        // The parameter hides the field of the same name, which is why this.mDeviceTypeList is
        // needed to store it.
        this.mDeviceTypeList = mDeviceTypeList;
        List<TypeAllEntity> transformDeviceType = CommonUtil.transformDeviceType(mDeviceTypeList);
        mDeviceDialog.show();
        mDeviceDialog.setTitle(getString(R.string.select_device_model_id));
        mDeviceDialog.setNewData(transformDeviceType);
    }

    @Override
    public void getDeviceTypeFailed() {

    }

    //创建成功
    @Override
    public void saveDeviceSuccess() {
        // Closing the screen ends the flow; nothing on this screen is reset for a second device.
        showToast(getString(R.string.create_success));
        finish();
    }

    @Override
    public void saveDeviceFailed() {

    }


    /**
     * Created with no Looper argument, so it runs on the thread that builds the activity, and
     * every picker and dialog call made here happens on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only the first success builds the picker; later successes, if any, reuse it
                // because isLoaded is already true.
                case MSG_LOAD_SUCCESS:
                    dismissWaitingDlg();
                    if (!isLoaded)
                        initPickerView();
                    mPicker.show();
                    isLoaded = true;
                    break;
                case MSG_LOAD_DATA:
                    // A load starts whenever none has succeeded yet and none is running, including
                    // after an earlier failure.
                    if (thread == null || !isLoaded && !thread.isAlive()) {//尚未加载完成时开启子线程加载地址数据
                        showWaitingDlg("");
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (useJson)
                                    initAddressDataFromJson();
                                else
                                    initAddressDataFromDB();
                            }
                        });
                        thread.start();
                    }
                    // On the first tap a thread was just started and isLoaded is still false, so
                    // this is skipped and MSG_LOAD_SUCCESS shows the picker once loading ends;
                    // later taps reach this and show the picker that was already built.
                    if (thread != null && isLoaded) {
                        dismissWaitingDlg();
                        mPicker.show();
                    }
                    break;
                case MSG_LOAD_FAILED:
                    // Clearing isLoaded together with a finished thread lets the next tap on the
                    // address row start a new load.
                    dismissWaitingDlg();
                    isLoaded = false;
                    break;
                case MSG_ADDRESS_CHANGED:
                    // obj is always the String built in onOptionsSelectChanged.
                    String title = (String) msg.obj;
                    mPicker.setTitleText(title);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending message and callback of this handler, so anything
        // still queued is dropped when the screen goes away.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
    }
}
