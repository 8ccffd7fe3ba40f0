/*
 * Fetches one HistoryDetail by id for a HistoryDetailContract.View. The id and the app version
 * code go into a string map, which ParamsEncode encodes for ApiService's detail call. The call
 * runs on the io scheduler and is observed on the main thread. On success the record is logged
 * through KLog and then forwarded to the view. On failure the view is told after the base handler
 * runs.
 */
package com.sylaria.ems.presenter.history;

import com.sylaria.ems.app.AppApplication;
import com.sylaria.ems.bean.entity.HistoryDetail;
import com.sylaria.ems.http.ApiService;
import com.sylaria.ems.http.NetworkObserver;
import com.sylaria.ems.http.OkClientWithHeader;
import com.sylaria.ems.http.ParamsEncode;
import com.sylaria.ems.log.KLog;
import com.sylaria.ems.presenter.BasePresenter;
import com.personal.framework.http.NetClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class HistoryDetailPresenter extends BasePresenter implements HistoryDetailContract.Presenter {

    private HistoryDetailContract.View mView;

    public HistoryDetailPresenter(HistoryDetailContract.View view){
        mView = view;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public void getHistoryDetail(long id) {
        Map<String, String> map = new HashMap<>();
        map.put("version", AppApplication.getVersionCode());
        // The id is sent as its decimal string, so 1024 becomes "1024". Zero and negative ids are
        // sent the same way, with no check.
        map.put("id", String.valueOf(id));
        NetClient.getRetrofit(OkClientWithHeader.headerClient()).create(ApiService.class)
                .detail(ParamsEncode.getParamsEncode(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<HistoryDetail>() {
                    @Override
                    public void onSuccess(HistoryDetail historyDetail) {
                        super.onSuccess(historyDetail);
                        // The record is logged before the view is called, so it is recorded even
                        // if the view callback throws.
                        KLog.i("报修详情：", historyDetail);
                        mView.getHistoryDetailSuccess(historyDetail);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        mView.getHistoryDetailFailure();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }
}
