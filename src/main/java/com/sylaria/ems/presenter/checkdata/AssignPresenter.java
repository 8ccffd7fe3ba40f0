/*
 * Sends a request that assigns a repair task to a repairman and reports only whether it worked.
 * assign builds a string map and encodes it with ParamsEncode. It then runs the ApiService call on
 * an IO thread and switches back to the Android main thread. There the observer calls
 * assignSuccess or assignFailed on the view given to the constructor.
 */
package com.sylaria.ems.presenter.checkdata;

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

public class AssignPresenter extends BasePresenter implements AssignContract.Presenter {
    private AssignContract.View mView;

    public AssignPresenter(AssignContract.View view) {
        mView = view;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public void assign(long repairManId, long taskId) {
        // Keys differ from the argument names: assign(12, 345) sends repairmanId "12" and repairId
        // "345" alongside version.
        Map<String, String> params = new HashMap<>();
        params.put("version", AppApplication.getVersionCode());
        params.put("repairmanId", String.valueOf(repairManId));
        params.put("repairId", String.valueOf(taskId));
        NetClient.getRetrofit(OkClientWithHeader.headerClient()).create(ApiService.class)
                .assign(ParamsEncode.getParamsEncode(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<Object>() {
                    // The response body is typed as Object and never read; reaching onSuccess is
                    // the only signal passed on.
                    @Override
                    public void onSuccess(Object entity) {
                        super.onSuccess(entity);
                        mView.assignSuccess();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        mView.assignFailed();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }
                });
    }
}
