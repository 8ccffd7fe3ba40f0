/*
 * Deletes one repair person on the server by id through the Retrofit deleteRepair call. The id and
 * version code are put into a string map and encoded by ParamsEncode. The call runs on the io
 * scheduler and is observed on the main thread. There one of the two view callbacks fires, and
 * whatever body the server returns is ignored.
 */
package com.sylaria.ems.presenter.repairperson;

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

public class DelRepairPersonPresenter extends BasePresenter implements DelRepairPersonContract.Presenter {

    private DelRepairPersonContract.View mView;

    public DelRepairPersonPresenter(DelRepairPersonContract.View view) {
        mView = view;
    }

    @Override
    public void deleteRepairPerson(long id) {
        Map<String, String> map = new HashMap<>();
        map.put("version", AppApplication.getVersionCode());
        // The long id is sent as decimal text, so an id of 42 becomes "42".
        map.put("id", String.valueOf(id));
        NetClient.getRetrofit(OkClientWithHeader.headerClient()).create(ApiService.class)
                .deleteRepair(ParamsEncode.getParamsEncode(map))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new NetworkObserver<Object>() {
                            @Override
                            public void onSuccess(Object bean) {
                                super.onSuccess(bean);
                                // Only a success signal reaches the view; refreshing any list
                                // after deletion is left to the view.
                                mView.deleteRepairPersonSuccess();
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                super.onFailure(e);
                                // The error is dropped after the base handling, so the view cannot
                                // tell network failure from a server refusal.
                                mView.deleteRepairPersonFailed();
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        }
                );
    }

    /**
     * No-op lifecycle hooks; the request is not cancelled by unsubscribe.
     */
    @Override
    public void subscribe() {
    }

    @Override
    public void unsubscribe() {
    }
}
