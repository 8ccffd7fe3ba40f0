/*
 * Shows one device's detail screen: it reads the Device passed in the launching Intent, loads its
 * detail through DeviceDetailPresenter on every pull-to-refresh, and fills in the name, address,
 * repairman, an action bar and a WebView table. Assigning a repairman takes three steps across the
 * other two presenters. The assign button requests the repair-person list, a successful result
 * fills a bottom picker, and picking an entry sends that person's id and the loaded detail's id to
 * the assign presenter. The last loaded detail is kept in mDeviceDetail, and both the assign and
 * repair actions read it.
 */
package com.sylaria.ems.ui.activity.checkdata;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.sylaria.ems.R;
import com.sylaria.ems.base.BaseActivity;
import com.sylaria.ems.bean.entity.Device;
import com.sylaria.ems.bean.entity.DeviceDetail;
import com.sylaria.ems.bean.entity.ListEntity;
import com.sylaria.ems.bean.entity.RepairManList;
import com.sylaria.ems.bean.entity.TypeAllEntity;
import com.sylaria.ems.bean.enums.DeviceStatusEnum;
import com.sylaria.ems.bean.enums.RoleEnum;
import com.sylaria.ems.bean.model.LoginInfoModel;
import com.sylaria.ems.presenter.checkdata.AssignContract;
import com.sylaria.ems.presenter.checkdata.AssignPresenter;
import com.sylaria.ems.presenter.checkdata.DeviceDetailContract;
import com.sylaria.ems.presenter.checkdata.DeviceDetailPresenter;
import com.sylaria.ems.presenter.repairperson.RepairPersonListContract;
import com.sylaria.ems.presenter.repairperson.RepairPersonListPresenter;
import com.sylaria.ems.ui.activity.history.HistoryActivity;
import com.sylaria.ems.utils.CommonUtil;
import com.sylaria.ems.view.autofittextview.AutoFitTextView;
import com.sylaria.ems.view.dialog.BottomPickerDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class CheckDataDetailActivity extends BaseActivity implements DeviceDetailContract.View,
        RepairPersonListContract.View, AssignContract.View {

    @BindView(R.id.tv_set_title)
    TextView    tvSetTitle;

    @BindView(R.id.iv_set_add)
    ImageView   ivSetAdd;

    @BindView(R.id.aftv_detail_device_name)
    AutoFitTextView   aftvDeviceName;

    @BindView(R.id.aftv_detail_repairman)
    AutoFitTextView   aftvRepairman;

    @BindView(R.id.tv_detail_address)
    TextView    tvAddress;

    @BindView(R.id.tv_assign)
    TextView    tvAssign;

    @BindView(R.id.srl_check_data_detail)
    SmartRefreshLayout srlDetail;

    @BindView(R.id.ll_repair_function)
    LinearLayout llFunction;

    @BindView(R.id.wv_device_data)
    WebView mWebView;

    /**
     * Device passed in under "check_data_device". Its name titles the screen, and its id drives
     * the detail request and the history screen.
     */
    private Device              mDevice;

    /**
     * Detail from the last successful load, null until the first refresh succeeds. The picker's
     * assign call and the repair button both read its id, so they need a completed load.
     */
    private DeviceDetail        mDeviceDetail;

    /**
     * Name picked in the dialog, held until assignSuccess writes it to the repairman label, so the
     * label changes only after the server accepts the assignment.
     */
    private String              mCurrentRepairman;

    /**
     * Backs the picker. Positions reported by the dialog index into it, so it must match the
     * entities last passed to setNewData.
     */
    private List<RepairManList> mRepairManList;

    private DeviceDetailContract.Presenter    mDetailPresenter;

    private RepairPersonListContract.Presenter mRepairPresenter;

    private AssignContract.Presenter          mAssignPresenter;

    private BottomPickerDialog                mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_data_detail);
        ButterKnife.bind(this);
        // Must run before the title is set and before the refresh listener can fire, since both
        // read mDevice.
        getBundle();
        tvSetTitle.setText(mDevice.getName());
        ivSetAdd.setVisibility(View.VISIBLE);
        ivSetAdd.setImageDrawable(getResources().getDrawable(R.mipmap.icon_device_nav_history));
        // Presenters are created before initView because autoRefresh there starts a detail request
        // at once.
        mDetailPresenter = new DeviceDetailPresenter(this);
        mRepairPresenter = new RepairPersonListPresenter(this);
        mAssignPresenter = new AssignPresenter(this);
        initView();
        initWebData();
    }

    /**
     * Leaves mDevice unchanged when the extras or the key are missing.
     */
    private void getBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("check_data_device")) {
                mDevice = (Device) bundle.get("check_data_device");
            }
        }
    }

    private void initView() {
        //load detail
        srlDetail.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mDetailPresenter.getDeviceDetail(mDevice.getId());
            }
        });
        srlDetail.setEnableLoadMore(false);
        // autoRefresh fires the listener above, so the first detail load needs no separate call.
        srlDetail.autoRefresh();
        initDialog();
    }

    private void initWebData() {
        WebSettings settings = mWebView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE fetches the table page fresh each time it is shown.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true); //允许加载js
        settings.setSupportZoom(false);  //不支持缩放
        // A plain client keeps navigation inside this WebView. getDeviceDetailSuccess replaces it
        // with one that injects data once the page has loaded.
        mWebView.setWebViewClient(new WebViewClient());
    }

    private void initDialog() {
        mDialog = new BottomPickerDialog(this);
        mDialog.setOnCustomItemClickListener(new BottomPickerDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only the name is stored here, and the label waits for assignSuccess. The id goes
                // to the dialog so it can mark the current choice.
                mCurrentRepairman = mRepairManList.get(position).getName();
                mDialog.setSelectId(mRepairManList.get(position).getId());
                mAssignPresenter.assign(mRepairManList.get(position).getId(), mDeviceDetail.getId());
                mDialog.cancel();
            }
        });
    }

    @OnClick({R.id.ll_back,R.id.tv_assign,R.id.iv_set_add,R.id.tv_repair})
    public void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back: {
                finish();
                break;
            }
            case R.id.tv_assign: {
                // The picker opens only from getRepairPersonListSuccess, so nothing appears if
                // this request fails.
                mRepairPresenter.getRepairPersonList();
                break;
            }
            //go to history of device
            case R.id.iv_set_add: {
                Bundle bundle = new Bundle();
                bundle.putSerializable("device_id", mDevice.getId());
                startActivity(bundle, HistoryActivity.class);
                break;
            }
            //go to activity repair device
            case R.id.tv_repair: {
                Bundle bundle = new Bundle();
                // Passes the detail id, not the Device id used for history, so a detail must have
                // loaded.
                bundle.putLong("repair_id", mDeviceDetail.getId());
                startActivity(bundle, RepairDeviceActivity.class);
                break;
            }
        }
    }

    @Override
    public void getDeviceDetailSuccess(final DeviceDetail deviceDetail) {
        srlDetail.finishRefresh(true);
        mDeviceDetail = deviceDetail;
        tvAddress.setText(deviceDetail.getAddress());
        aftvDeviceName.setText(deviceDetail.getName());
        // An empty repairman keeps whatever the label already shows instead of blanking it.
        if (!deviceDetail.getRepairman().equals("")) {
            aftvRepairman.setText(deviceDetail.getRepairman());
        }
        // determine show function too or not
        int detailStatus = deviceDetail.getStatus();
        // The action bar appears only for ASSIGNED or IN_FAULT. Users with the REPAIR role get the
        // bar without the assign button.
        if (detailStatus == DeviceStatusEnum.ASSIGNED.getType() ||
                detailStatus == DeviceStatusEnum.IN_FAULT.getType()) {
            llFunction.setVisibility(View.VISIBLE);
            if (LoginInfoModel.getRole() == RoleEnum.REPAIR.getType()) {
                tvAssign.setVisibility(View.GONE);
            }
        } else {
            llFunction.setVisibility(View.GONE);
        }

        // Null or empty data hides the WebView and loads no page.
        if(deviceDetail.getDatas() == null || deviceDetail.getDatas().size() == 0) {
            mWebView.setVisibility(View.GONE);
        } else {
            mWebView.setVisibility(View.VISIBLE);
            mWebView.loadUrl("https://www.ems-h5.example/EmsH5/tabs.html");
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }
                // Data is injected only after the page finishes loading, because the page must
                // define createTable before the script can call it.
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    Gson gson = new Gson();
                    // Encoded twice: a list serialises to [{"v":1}], and the second toJson turns
                    // that into the quoted literal "[{\"v\":1}]", so createTable receives one JSON
                    // string.
                    String postData = gson.toJson(deviceDetail.getDatas());
                    String script = "createTable(" + gson.toJson(postData) + ")";
                    // evaluateJavascript exists from KITKAT (API 19). Older versions run the
                    // script as a javascript: URL instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        mWebView.evaluateJavascript(script, null);
                    } else {
                        // A javascript: URL is percent-decoded before it runs, so each % becomes
                        // %25, and a value such as "50%" reaches the page unchanged.
                        mWebView.loadUrl("javascript:" + script.replace("%", "%25"));
                    }
                }
            });

        }
    }

    @Override
    public void getDeviceDetailFailed() {
        // Passing false marks the refresh as failed. The earlier detail and views stay as they
        // were.
        srlDetail.finishRefresh(false);
    }

    @Override
    public void getRepairPersonListSuccess(ListEntity<RepairManList> repairManListListEntity) {
        // Stored before the dialog shows, so item clicks index the same list the entities were
        // built from.
        mRepairManList = repairManListListEntity.getDatas();
        List<TypeAllEntity> entities = CommonUtil.transformRepairman(mRepairManList);
        mDialog.show();
        mDialog.setNewData(entities);
    }

    @Override
    public void getRepairPersonListFailed() {
    }

    @Override
    public void assignSuccess() {
        showToast(getString(R.string.assign_success));
        aftvRepairman.setText(mCurrentRepairman);
        // Tells the launching screen, once this activity finishes, that an assignment was made.
        setResult(RESULT_OK);
    }

    @Override
    public void assignFailed() {
        showToast(getString(R.string.assign_failed));
    }

}
