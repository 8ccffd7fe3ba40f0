/*
 * Loads the list of cities with devices and hands it to a view. getCityWithDevice sends only the
 * version parameter through ParamsEncode to the cities call. The network work happens on an IO
 * thread and the result is delivered on the Android main thread, so the view callbacks may update
 * the UI.
 */
package com.sylaria.ems.presenter.checkdata;

import com.sylaria.ems.app.AppApplication;
import com.sylaria.ems.bean.entity.ListEntity;
import com.sylaria.ems.bean.entity.TypeAllEntity;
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

public class CheckDataPresenter extends BasePresenter implements CheckDataContract.Presenter {
    private CheckDataContract.View mView;

    public CheckDataPresenter(CheckDataContract.View view) {
        mView = view;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public void getCityWithDevice() {
        Map<String, String> params = new HashMap<>();
        params.put("version", AppApplication.getVersionCode());
        // The observer's type, ListEntity of TypeAllEntity, fixes the shape the response is read
        // as.
        NetClient.getRetrofit(OkClientWithHeader.headerClient()).create(ApiService.class)
                .cities(ParamsEncode.getParamsEncode(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<ListEntity<TypeAllEntity>>() {
                    @Override
                    public void onSuccess(ListEntity<TypeAllEntity> entity) {
                        // The view gets getDatas() from the wrapper, not the wrapper itself;
                        // whatever that returns, including an empty list, is passed on unchanged.
                        super.onSuccess(entity);
                        mView.getCityWithDeviceSuccess(entity.getDatas());
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        mView.getCityWithDeviceFailed();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }
                });
    }
}
