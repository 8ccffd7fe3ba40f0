/*
 * Lets a user close out a repair record: pick a result status, type a description and attach up to
 * three photos, then submit. Photos live in mPicInfoList, whose entries hold either a local path
 * String or, for the trailing add-photo tile, a drawable id; the grid adapter renders that list
 * directly. On confirm with no photos, the record goes straight to the presenter. Otherwise each
 * photo is uploaded asynchronously to object storage, and the last callback to finish builds the
 * UploadInfo with the collected image URLs and hands it to the presenter. The presenter's success
 * or failure callback ends the flow.
 */
package com.sylaria.ems.ui.activity.checkdata;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sylaria.ems.R;
import com.sylaria.ems.aliyun.OssService;
import com.sylaria.ems.base.BaseActivity;
import com.sylaria.ems.bean.adapter.GridDividerItemDecoration;
import com.sylaria.ems.bean.adapter.SimPicListAdapter;
import com.sylaria.ems.bean.entity.SimplePicInfo;
import com.sylaria.ems.bean.entity.TypeAllEntity;
import com.sylaria.ems.bean.entity.UploadInfo;
import com.sylaria.ems.bean.enums.DeviceStatusEnum;
import com.sylaria.ems.event.FinishRepairEvent;
import com.sylaria.ems.log.KLog;
import com.sylaria.ems.presenter.checkdata.UploadRepairContract;
import com.sylaria.ems.presenter.checkdata.UploadRepairPresenter;
import com.sylaria.ems.ui.activity.history.PhotoActivity;
import com.sylaria.ems.utils.BitmapCompressManager;
import com.sylaria.ems.utils.MultiImageSelectorUtil;
import com.sylaria.ems.view.dialog.BottomPickerDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RepairDeviceActivity extends BaseActivity implements UploadRepairContract.View{
    TextView tvSetTitle;
    TextView tvSetAdd;
    TextView tvAddStatus;
    EditText etDescription;
    RecyclerView rlvAddPhone;

    private BottomPickerDialog dialog;
    private List<TypeAllEntity> mStatusList;
    private UploadRepairPresenter mUploadPresenter;
    private List<SimplePicInfo> mPicInfoList;
    private SimPicListAdapter mSimPicListAdapter;
    /**
     * Id of the repair being closed, read from the "repair_id" extra; stays 0 when the extra is
     * missing.
     */
    private long mCurrentRepairId;
    /**
     * Status id chosen in the bottom picker; it stays 0 until a choice is made, but confirm is
     * refused until the status label matches one of the two picker entries.
     */
    private int mCurrentStatus;
    /*
          待上传的图片是否为0,为0则提交到服务器
       */
    private int mPicNum;
    /**
     * Server-side descriptions of uploaded photos, filled by the upload callbacks under a lock on
     * the activity and sent with the record once every upload in the batch has succeeded.
     */
    private List<UploadInfo.ImagesBean> mImagesBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_device);
        // Binding must come before initTitle, because attaching the click listener makes tvSetAdd
        // clickable, and initTitle then switches it off until a description is typed.
        ButterKnife.bind(this);
        initTitle();
        getBundle();
        initData();
        // initData must run before initView, since initDialog builds the picker from mStatusList.
        initView();
    }

    /**
     * The two status choices offered by the picker, in the order FIXED then CAN_NOT_FIX; picker
     * positions index into this list.
     */
    private void initData() {
        mStatusList=new ArrayList<>();
        mStatusList.add(new TypeAllEntity(DeviceStatusEnum.FIXED.getType(),DeviceStatusEnum.FIXED.getTypeInfo()));
        mStatusList.add(new TypeAllEntity(DeviceStatusEnum.CAN_NOT_FIX.getType(),DeviceStatusEnum.CAN_NOT_FIX.getTypeInfo()));
    }

    private void initTitle() {
        tvSetTitle.setText(R.string.title_repair);
        tvSetAdd.setText(R.string.confirm);
        // Confirm starts disabled and greyed out; the description watcher is what re-enables it.
        tvSetAdd.setClickable(false);
        tvSetAdd.setVisibility(View.VISIBLE);
        tvSetAdd.setTextColor(Color.parseColor("#848484"));
    }

    private void getBundle() {
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null&&bundle.containsKey("repair_id")){
            mCurrentRepairId=bundle.getLong("repair_id");
        }
    }

    private void initView() {
        mUploadPresenter=new UploadRepairPresenter(this);
        etDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only a description with non-whitespace text enables confirm; clearing it
                // disables the button again.
                if (TextUtils.isEmpty(etDescription.getText().toString().trim())) {
                    tvSetAdd.setTextColor(Color.parseColor("#848484"));
                    tvSetAdd.setClickable(false);
                } else {
                    tvSetAdd.setTextColor(getResources().getColor(R.color.white));
                    tvSetAdd.setClickable(true);
                }
            }
        });

        mImagesBeanList=new ArrayList<>();
        mPicInfoList=new ArrayList<>();
        // The add-photo tile: id "0" marks it, and its url is a drawable id rather than a String,
        // which is how the other methods tell it apart from real photos.
        mPicInfoList.add(new SimplePicInfo("0", R.mipmap.icon_photo));
        // Three columns, matching the three-photo limit, so a full set fits in one row.
        rlvAddPhone.setLayoutManager(new GridLayoutManager(this, 3));
        rlvAddPhone.addItemDecoration(new GridDividerItemDecoration(getResources().getDimensionPixelSize(R.dimen.gird_divider), getResources().getColor(R.color.white)));
        mSimPicListAdapter = new SimPicListAdapter(this, R.layout.list_item_simple_pic,mPicInfoList);
        mSimPicListAdapter.setEnableImgDelete(true);
        rlvAddPhone.setAdapter(mSimPicListAdapter);

        rlvAddPhone.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                ArrayList<String> list = new ArrayList<>();
                // Gathers the local paths of the real photos; the tile is always last, so a
                // photo's grid position equals its index in this list.
                for (SimplePicInfo feedPicInfo : mSimPicListAdapter.getData()) {
                    if(feedPicInfo.getUrl() instanceof String){
                        list.add((String) feedPicInfo.getUrl());
                    }

                }
                if ("0".equals(mSimPicListAdapter.getData().get(position).getId())) {
                    // Opens the selector capped at three photos and pre-seeded with the current
                    // paths, so its result replaces the whole selection; request code 4 is matched
                    // in onActivityResult.
                    MultiImageSelectorUtil.startMultiImageSelector(RepairDeviceActivity.this, false, 3, list, 4);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("image_urls", list);
                    bundle.putBoolean("image_show_download", false);
                    bundle.putInt("image_position", position);
                    startActivity(new Intent(RepairDeviceActivity.this, PhotoActivity.class).putExtra("intent_photo", bundle));
                }

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                if (view.getId() == R.id.iv_delete) {
                    //点击列表图片删除
                    mPicInfoList.remove(position);
                    // A String at the end after removal means the list had been full with no tile,
                    // e.g. [a, b, c] minus a leaves [b, c], so the tile is put back; with a tile
                    // already last, nothing is added.
                    if (mPicInfoList.get(mPicInfoList.size() - 1).getUrl() instanceof String) {
                        mPicInfoList.add(new SimplePicInfo("0", R.mipmap.icon_photo));
                    }
                    mSimPicListAdapter.notifyDataSetChanged();
                }
            }
        });


        initDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the selector's request code with a confirmed result is handled; cancelling leaves
        // the grid unchanged.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            ArrayList<String> picPathList = data.getStringArrayListExtra("select_result");
            if (picPathList != null) {
                updateGridPhotoView(picPathList);
            } else {
                showToast(getResources().getString(R.string.tips_failed_to_get_pic_path));
            }
        }
    }

    /**
     * 处理选中的图片
     *
     * @param picPathList
     */
    private void updateGridPhotoView(ArrayList<String> picPathList) {
        constructPhotoList(picPathList);
        mSimPicListAdapter.notifyDataSetChanged();
    }

    /**
     * 构造带照片（SimplePicInfo）的List，作为照片墙的最终展示依据
     *
     * @param picPathList 从相册或者相机获取到的照片的路径的列表
     */
    private void constructPhotoList(List<String> picPathList) {
        // The selector returns the complete selection, so the list is rebuilt from scratch rather
        // than appended to; real photos get an empty id.
        mPicInfoList.clear();
        for (String picPath : picPathList) {
            mPicInfoList.add(new SimplePicInfo("", picPath));
        }
        // The tile is appended only below three photos, e.g. two paths give [a, b, tile] and three
        // give [a, b, c].
        if (mPicInfoList.size() < 3) {
            mPicInfoList.add(new SimplePicInfo("0", R.mipmap.icon_photo));
        }
    }

    public void myOnClick(View v) {
        switch (v.getId()){
            case R.id.tv_add_status:
                dialog.show();
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_set_add:
                // The label matches a picker name only after a picker choice, so this check also
                // ensures mCurrentStatus has been set.
                if(tvAddStatus.getText().toString().equals(DeviceStatusEnum.FIXED.getTypeInfo())||tvAddStatus.getText().toString().equals(DeviceStatusEnum.CAN_NOT_FIX.getTypeInfo())){
                    uploadFeedContent();
                }else {
                    showToast(getString(R.string.select_repair_status));
                }
                break;
        }
    }



    private void initDialog() {
        dialog =new BottomPickerDialog(this,mStatusList);

        dialog.setOnCustomItemClickListener(new BottomPickerDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The entity id is narrowed to int for UploadInfo's status; setSelectId marks the
                // choice in the picker for the next time it opens.
                mCurrentStatus = (int) mStatusList.get(position).getId();
                tvAddStatus.setText(mStatusList.get(position).getName());
                dialog.setSelectId(mStatusList.get(position).getId());
                dialog.cancel();
            }
        });
    }



    private void uploadFeedContent() {
        // Cleared so a repeated confirm starts from an empty set instead of adding to images from
        // an earlier attempt.
        mImagesBeanList.clear();
        // A size of 1 can only be the lone tile, since any photo count under three also carries
        // the tile, so the record is sent with an empty image list.
        if (mPicInfoList.size() == 1) {
            UploadInfo uploadInfo = new UploadInfo();
            uploadInfo.setContent(etDescription.getText().toString());
            uploadInfo.setImages(mImagesBeanList);
            uploadInfo.setStatus(mCurrentStatus);
            uploadInfo.setId(mCurrentRepairId);
            mUploadPresenter.uploadRepair(uploadInfo);

        } else {
            showWaitingDlg(getString(R.string.uploading));
            OssService ossService = new OssService();
            // Counts the real photos: [a, b, tile] gives 2, while [a, b, c] has a String last and
            // gives 3; each successful upload decrements it.
            mPicNum = mPicInfoList.get(mPicInfoList.size() - 1).getUrl() instanceof String ? mPicInfoList.size() : mPicInfoList.size() - 1;

            for (int i = 0; i < mPicInfoList.size(); i++) {
                if (mPicInfoList.get(i).getUrl() instanceof String) {
                    uploadOss(mPicInfoList.get(i).getUrl().toString(), ossService);
                }
            }
        }

    }


    /**
     * Uploads one local file; the callbacks run off the UI thread, so the dialog and presenter
     * calls are posted with runOnUiThread.
     */
    private void uploadOss(final String url, final OssService ossService) {

        //开始异步上传文件
        ossService.asyncPutImage(url, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                KLog.d("PutObject", "UploadSuccess");
                KLog.d("ETag", result.getETag());
                KLog.d("RequestId", result.getRequestId());
                KLog.d( "Object: " + request.getObjectKey() + "\n" +
                        "ETag: " + result.getETag() + "\n" +
                        "RequestId: " + result.getRequestId() + "\n" +
                        "Callback: " + result.getServerCallbackReturnBody());

                if (!TextUtils.isEmpty(request.getObjectKey())) {
                    // The public image URL is the fixed host joined with the object key of the
                    // upload.
                    final String oss = String.format("%s/%s", "http://img1.media-host.example", request.getObjectKey());
                    UploadInfo.ImagesBean imageBean=new UploadInfo.ImagesBean();

                    // Width and height are read from the local file, at index 0 and 1, and
                    // reported alongside the URL.
                    int[] originalSize= BitmapCompressManager.getBitmapSize(url);
                    imageBean.setUrl(oss);
                    imageBean.setWidth(originalSize[0]);
                    imageBean.setHeight(originalSize[1]);
                    final boolean last;
                    // Uploads finish on several threads: only the one that brings the count to 0 submits.
                    synchronized (RepairDeviceActivity.this) {
                        mImagesBeanList.add(imageBean);
                        last = --mPicNum == 0;
                    }
                    KLog.d( "icon:" + oss);

                    // Only one callback sees the count reach zero, so the record is submitted
                    // once; images are listed in completion order, which may differ from grid
                    // order.
                    if (last) {
                        final UploadInfo feedInfo = new UploadInfo();
                        feedInfo.setContent(etDescription.getText().toString());
                        feedInfo.setImages(mImagesBeanList);
                        feedInfo.setId(mCurrentRepairId);
                        feedInfo.setStatus(mCurrentStatus);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissWaitingDlg();
                                mUploadPresenter.uploadRepair(feedInfo);
                            }
                        });

                    }
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                String error = "";
                // When a service exception is present, its text overrides the client message
                // because it is checked second.
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                    error = clientException.toString();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                    error = serviceException.toString();
                }

                if (!TextUtils.isEmpty(error)) {
                    showToast(error);
                }
                // Setting the count below zero means later successes in the same batch decrement
                // away from zero and never submit; a new confirm recounts from scratch.
                mPicNum = -1;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissWaitingDlg();
                    }
                });
            }
        }, null);
    }

    @Override
    public void uploadRepairSuccess() {
        showToast(getString(R.string.upload_success));
        // Notifies subscribers of the finished repair before opening CheckDataActivity and closing
        // this screen.
        EventBus.getDefault().post(new FinishRepairEvent());
        startActivity(CheckDataActivity.class);
        finish();

    }

    @Override
    public void uploadRepairFailed() {
        // Only a toast; the entered status, text and photos stay, so the user can confirm again.
        showToast(getString(R.string.upload_failed));
    }
}
