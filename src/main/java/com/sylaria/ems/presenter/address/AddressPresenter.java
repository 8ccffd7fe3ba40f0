/*
 * Fetches the address list from the server and reports it to the bound view. getAddress sends the
 * NPS version as the version parameter through the header-carrying client. The request runs on an
 * io thread and the results arrive on the Android main thread. There, success hands the entity's
 * datas to the view and failure calls getAddressFailed.
 */
package com.sylaria.ems.presenter.address;

import com.sylaria.ems.app.AppApplication;
import com.sylaria.ems.bean.entity.ListEntity;
import com.sylaria.ems.dao.Address;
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

public class AddressPresenter extends BasePresenter implements AddressContract.Presenter {
    private AddressContract.View mView;

    public AddressPresenter(AddressContract.View view) {

        mView = view;
    }

    /**
     * Both lifecycle hooks are empty, so a request already started keeps running and still calls
     * back into mView.
     */
    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }


    @Override
    public void getAddress() {
        Map<String, String> paramsMap = new HashMap<>();
        // The single parameter is named version but holds the NPS version, encoded by ParamsEncode
        // before sending.
        paramsMap.put("version", AppApplication.getNpsVersion());
        NetClient.getRetrofit(OkClientWithHeader.headerClient())
                .create(ApiService.class)
                .address(ParamsEncode.getParamsEncode(paramsMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<ListEntity<Address>>() {
                    // Runs on the main thread because of observeOn, so the view may touch its UI
                    // directly.
                    @Override
                    public void onSuccess(ListEntity<Address> addressList) {
                        // The base observer's handling runs before the view is notified.
                        super.onSuccess(addressList);
                        mView.getAddressSuccess(addressList.getDatas());
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                        // Any error, whether network or parsing, reaches the view only as a call
                        // without arguments, with no detail.
                        mView.getAddressFailed();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }
}
