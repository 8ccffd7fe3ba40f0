/*
 * Requests one page of devices in a city, optionally narrowed to an area and filtered by status,
 * and hands the paged result to a view. getDeviceList turns its arguments into a string map,
 * encodes it with ParamsEncode and calls the devices endpoint on an IO thread. The observer then
 * calls back on the Android main thread.
 */
package com.sylaria.ems.presenter.checkdata;

import com.sylaria.ems.app.AppApplication;
import com.sylaria.ems.bean.entity.Device;
import com.sylaria.ems.bean.entity.ListWithPageEntity;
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

public class DeviceListPresenter extends BasePresenter implements DeviceListContract.Presenter {
    private DeviceListContract.View mView;

    public DeviceListPresenter(DeviceListContract.View view) {
        mView = view;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public void getDeviceList(long city, long area, int pageSize, int pageNumber, int status) {
        Map<String, String> params = new HashMap<>();
        params.put("version", AppApplication.getVersionCode());
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("city", String.valueOf(city));
        // An area of -1 means no limit, so the key is left out rather than sent: getDeviceList(3,
        // -1, 20, 1, 0) sends version, pageSize "20", pageNumber "1", city "3" and status "0" with
        // no area.
        if (area != -1) {
            params.put("area", String.valueOf(area));
        }

        params.put("status", String.valueOf(status));
        NetClient.getRetrofit(OkClientWithHeader.headerClient()).create(ApiService.class)
                .devices(ParamsEncode.getParamsEncode(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<ListWithPageEntity<Device>>() {
                    @Override
                    public void onSuccess(ListWithPageEntity<Device> entity) {
                        super.onSuccess(entity);
                        // The whole ListWithPageEntity, with its paging data, goes to the view,
                        // unlike CheckDataPresenter which passes only the inner list.
                        mView.getDeviceListSuccess(entity);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        mView.getDeviceListFailed();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }
                });
    }
}
