/*
 * Registers the device token with the server through the Retrofit saveRegistration call. The app
 * version code and the token go into a string map, which ParamsEncode encodes as one parameter
 * set. The request runs on the RxJava io scheduler and its result is observed on the Android main
 * thread. There the NetworkObserver hooks call the view's success or failure method, and the
 * response body is discarded.
 */
package com.sylaria.ems.presenter.login;

import com.sylaria.ems.app.AppApplication;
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

public class SaveRegistrationPresenter extends BasePresenter implements SaveRegistrationContract.Presenter{

    /**
     * Set once by the constructor and read only from the observer callbacks on the main thread.
     */
    private SaveRegistrationContract.View mView;

    public SaveRegistrationPresenter(SaveRegistrationContract.View view) {
        mView = view;
    }

    @Override
    public void saveRegistration(final String deviceToken) {
        Map<String, String> map = new HashMap<>();
        map.put("version", AppApplication.getVersionCode());
        // The token is sent under the key "id" next to "version"; both ride in the same encoded
        // map.
        map.put("id", deviceToken);
        NetClient.getRetrofit(OkClientWithHeader.headerClient()).create(ApiService.class)
                .saveRegistration(ParamsEncode.getParamsEncode(map))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new NetworkObserver<Object>() {
                            @Override
                            public void onSuccess(Object data) {
                                // The base handling in NetworkObserver runs first, then the view
                                // is notified.
                                super.onSuccess(data);
                                mView.saveRegistrationSuccess();
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                super.onFailure(e);
                                mView.saveRegistrationFailure();
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        }
                );
    }

    /**
     * Both lifecycle hooks are empty, so this presenter keeps no subscription to dispose.
     */
    @Override
    public void subscribe() {
    }

    @Override
    public void unsubscribe() {
    }
}
