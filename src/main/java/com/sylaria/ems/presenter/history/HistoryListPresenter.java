/*
 * Fetches one page of History records for a HistoryListContract.View. The page size, page number,
 * optional device id and app version code form a string map. ParamsEncode encodes that map for
 * ApiService's repairList call, which runs on the io scheduler with callbacks on the main thread.
 * The paged entity goes to the view unchanged. Failures reach the view after the base handler
 * runs.
 */
package com.sylaria.ems.presenter.history;

import com.sylaria.ems.app.AppApplication;
import com.sylaria.ems.bean.entity.History;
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

public class HistoryListPresenter extends BasePresenter implements HistoryListContract.Presenter {

    private HistoryListContract.View mView;

    public HistoryListPresenter(HistoryListContract.View view){
        mView = view;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public void getHistoryList(int pageSize, int page, long deviceId) {
        Map<String, String> map = new HashMap<>();
        map.put("version", AppApplication.getVersionCode());
        map.put("pageSize", String.valueOf(pageSize));
        // The page argument is sent under the key pageNumber exactly as given, with no offset
        // applied.
        map.put("pageNumber", String.valueOf(page));
        // A deviceId of -1 means no device filter. For example, getHistoryList(20, 2, -1) sends
        // only version, pageSize "20" and pageNumber "2", while a deviceId of 15 adds deviceId
        // "15".
        if(deviceId != -1){
            map.put("deviceId", String.valueOf(deviceId));
        }

        NetClient.getRetrofit(OkClientWithHeader.headerClient()).create(ApiService.class)
                .repairList(ParamsEncode.getParamsEncode(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<ListWithPageEntity<History>>() {
                    @Override
                    public void onSuccess(ListWithPageEntity<History> historyListWithPageEntity) {
                        super.onSuccess(historyListWithPageEntity);
                        // The paged entity is forwarded as received, without unwrapping its list.
                        mView.getHistoryListSuccess(historyListWithPageEntity);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        mView.getHistoryListFailure();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

}
