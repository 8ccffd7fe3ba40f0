/*
 * Asks the server for the current address data version and reports it to the bound view. getNps
 * sends the locally known NPS version as the version parameter through the header-carrying client.
 * The request runs on an io thread and the results are delivered on the Android main thread.
 * There, success passes the nested address version string and failure calls getNpsFailed.
 */
package com.sylaria.ems.presenter.address;

import com.sylaria.ems.app.AppApplication;
import com.sylaria.ems.bean.entity.AddressVersion;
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

public class NpsPresenter extends BasePresenter implements NpsContract.Presenter {

    private NpsContract.View mView;


    public NpsPresenter(NpsContract.View view) {

        mView = view;
    }

    @Override
    public void subscribe() {

    }

    /**
     * Empty hook: an in-flight request is not cancelled and still reaches mView.
     */
    @Override
    public void unsubscribe() {

    }

    @Override
    public void getNps() {
        Map<String, String> paramsMap = new HashMap<>();
        // The value sent is the locally stored NPS version, encoded by ParamsEncode.
        paramsMap.put("version", AppApplication.getNpsVersion());
        NetClient.getRetrofit(OkClientWithHeader.headerClient())
                .create(ApiService.class)
                .nps(ParamsEncode.getParamsEncode(paramsMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<AddressVersion>() {
                    @Override
                    public void onSuccess(AddressVersion addressVersion) {
                        super.onSuccess(addressVersion);
                        // The view receives only the version string nested under the response's
                        // address object, not the whole entity.
                        mView.getNpsSuccess(addressVersion.getAddress().getVersion());
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                        // Called after the base observer's failure handling; the error itself is
                        // not passed to the view.
                        mView.getNpsFailed();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }
}
