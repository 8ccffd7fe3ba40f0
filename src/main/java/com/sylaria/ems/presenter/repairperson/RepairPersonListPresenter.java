/*
 * Loads the repair person list in one of two forms that share a single request path. The paged
 * overload adds pageSize and searchId to the version code. The plain overload sends only the
 * version code. Both hand their map to get, which encodes it with ParamsEncode and calls the
 * Retrofit repairmanList endpoint on the io scheduler. Results are delivered on the main thread to
 * the same pair of view callbacks.
 */
package com.sylaria.ems.presenter.repairperson;

import com.sylaria.ems.app.AppApplication;
import com.sylaria.ems.bean.entity.ListEntity;
import com.sylaria.ems.bean.entity.RepairManList;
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

public class RepairPersonListPresenter extends BasePresenter implements RepairPersonListContract.Presenter {

    private RepairPersonListContract.View mView;

    public RepairPersonListPresenter(RepairPersonListContract.View view) {
        mView = view;
    }

    @Override
    public void getRepairPersonList(int pageSize, long searchId) {
        Map<String, String> map = new HashMap<>();
        map.put("version", AppApplication.getVersionCode());
        // Both numbers become decimal strings, e.g. pageSize 10 and searchId 0 give "10" and "0".
        map.put("pageSize", String.valueOf(pageSize));
        map.put("searchId", String.valueOf(searchId));
        get(map);
    }

    @Override
    public void getRepairPersonList() {
        Map<String, String> map = new HashMap<>();
        // pageSize and searchId are left out entirely rather than sent with default values.
        map.put("version", AppApplication.getVersionCode());
        get(map);
    }

    /**
     * Shared by both overloads, which differ only in the map they pass. Because both report
     * through the same callbacks, the view cannot tell which overload produced a given result.
     */
    private void get(Map<String, String> map) {
        NetClient.getRetrofit(OkClientWithHeader.headerClient()).create(ApiService.class)
                .repairmanList(ParamsEncode.getParamsEncode(map))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new NetworkObserver<ListEntity<RepairManList>>() {
                            @Override
                            public void onSuccess(ListEntity<RepairManList> data) {
                                super.onSuccess(data);
                                // The ListEntity is forwarded unchanged after the base
                                // NetworkObserver handling has run.
                                mView.getRepairPersonListSuccess(data);
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                super.onFailure(e);
                                mView.getRepairPersonListFailed();
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        }
                );
    }

    /**
     * Empty lifecycle hooks; requests started by get are not tracked or disposed.
     */
    @Override
    public void subscribe() {
    }

    @Override
    public void unsubscribe() {
    }

}
