/*
 * Loads device types and saves a device for an AddInfoContract.View passed to the constructor.
 * Each request puts the app version code and its own fields into a string map and passes the map
 * through ParamsEncode to an ApiService call. That call runs on a Retrofit client from NetClient
 * on the RxJava io scheduler, and its result is delivered on the Android main thread. A
 * NetworkObserver subclass first calls the base handler, then the matching view callback.
 */
package com.sylaria.ems.presenter.enter;

import com.sylaria.ems.app.AppApplication;
import com.sylaria.ems.bean.entity.DeviceInfo;
import com.sylaria.ems.bean.entity.DeviceType;
import com.sylaria.ems.bean.entity.ListEntity;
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

public class AddInfoPresenter extends BasePresenter implements AddInfoContract.Presenter{

    /**
     * Receives every result. It is set only by the constructor and read from callbacks that run on
     * the main thread.
     */
    private AddInfoContract.View mView;

    public AddInfoPresenter(AddInfoContract.View view){
        mView = view;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public void getDeviceType() {
        Map<String, String> map = new HashMap<>();
        map.put("version", AppApplication.getVersionCode());
        // Observing on the main thread lets the view callbacks touch UI directly. Without
        // observeOn they would run on an io thread.
        NetClient.getRetrofit(OkClientWithHeader.headerClient()).create(ApiService.class)
                .deviceType(ParamsEncode.getParamsEncode(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<ListEntity<DeviceType>>() {
                    @Override
                    public void onSuccess(ListEntity<DeviceType> listEntity) {
                        super.onSuccess(listEntity);
                        // Only the list inside the ListEntity reaches the view. BuznoPresenter, by
                        // contrast, forwards the whole entity.
                        mView.getDeviceTypeSuccess(listEntity.getDatas());
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        mView.getDeviceTypeFailed();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    @Override
    public void saveDevice(DeviceInfo deviceInfo) {
        Map<String, String> map = new HashMap<>();
        map.put("version", AppApplication.getVersionCode());
        // Numeric fields go through String.valueOf, so a model id of 12 is sent as "12". Name,
        // address and buzNo are put exactly as the getters return them, so a null getter result
        // becomes a null map value.
        map.put("name", deviceInfo.getName());
        map.put("modelId", String.valueOf(deviceInfo.getModelId()));
        map.put("province", String.valueOf(deviceInfo.getProvince()));
        map.put("city", String.valueOf(deviceInfo.getCity()));
        map.put("area", String.valueOf(deviceInfo.getArea()));
        map.put("address", deviceInfo.getAddress());
        map.put("buzNo", deviceInfo.getBuzNo());
        map.put("id", String.valueOf(deviceInfo.getId()));
        // A repairman of -1 means none, and the repairman key is then left out instead of being
        // sent as "-1". Any other value, such as 7, is sent as "7".
        if(deviceInfo.getRepairman() != -1) {
            map.put("repairman", String.valueOf(deviceInfo.getRepairman()));
        }
        NetClient.getRetrofit(OkClientWithHeader.headerClient()).create(ApiService.class)
                .saveDevice(ParamsEncode.getParamsEncode(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        mView.saveDeviceSuccess();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        mView.saveDeviceFailed();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }
}
