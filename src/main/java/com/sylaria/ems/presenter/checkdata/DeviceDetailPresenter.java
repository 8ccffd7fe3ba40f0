/*
 * Fetches the details of a single device and passes them to a view. getDeviceDetail puts the
 * version and the id, under the key deviceId, into a map, encodes it with ParamsEncode and calls
 * the dataList endpoint. The request runs on an IO thread and the callbacks run on the Android
 * main thread.
 */
package com.sylaria.ems.presenter.checkdata;

import com.sylaria.ems.app.AppApplication;
import com.sylaria.ems.bean.entity.DeviceDetail;
import com.sylaria.ems.http.ApiService;
import com.sylaria.ems.http.NetworkObserver;
import com.sylaria.ems.http.OkClientWithHeader;
import com.sylaria.ems.http.ParamsEncode;
import com.sylaria.ems.presenter.BasePresenter;
import com.personal.framework.http.NetClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class DeviceDetailPresenter extends BasePresenter implements DeviceDetailContract.Presenter {
    private DeviceDetailContract.View mView;

    public DeviceDetailPresenter(DeviceDetailContract.View view) {
        mView = view;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public void getDeviceDetail(long id) {
        Map<String, String> params = new HashMap<>();
        params.put("version", AppApplication.getVersionCode());
        // The long id is sent as decimal text, so getDeviceDetail(1024) sends deviceId "1024".
        params.put("deviceId", String.valueOf(id));
        NetClient.getRetrofit(OkClientWithHeader.headerClient()).create(ApiService.class)
                .dataList(ParamsEncode.getParamsEncode(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<DeviceDetail>() {
                    @Override
                    public void onSuccess(DeviceDetail detail) {
                        super.onSuccess(detail);
                        // The parsed DeviceDetail goes to the view as is, with no copying or
                        // checks in between.
                        mView.getDeviceDetailSuccess(detail);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        mView.getDeviceDetailFailed();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }
                });
    }
}
