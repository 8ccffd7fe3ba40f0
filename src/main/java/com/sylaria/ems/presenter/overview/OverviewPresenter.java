/*
 * Loads the overview data in a single request. The request carries only the version code, which
 * ParamsEncode encodes and the Retrofit overview call sends. Work runs on the io scheduler and
 * results are delivered on the main thread. The NetworkObserver hooks then hand the OverviewInfo
 * to the view or report failure.
 */
package com.sylaria.ems.presenter.overview;

import com.sylaria.ems.app.AppApplication;
import com.sylaria.ems.bean.entity.OverviewInfo;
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

public class OverviewPresenter extends BasePresenter implements OverviewContract.Presenter {

    private OverviewContract.View mView;

    public OverviewPresenter(OverviewContract.View view) {
        mView = view;
    }

    @Override
    public void getOverviewList() {
        Map<String, String> map = new HashMap<>();
        // Version is the only parameter, so no paging or filter value is sent with this request.
        map.put("version", AppApplication.getVersionCode());
        NetClient.getRetrofit(OkClientWithHeader.headerClient()).create(ApiService.class)
                .overview(ParamsEncode.getParamsEncode(map))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new NetworkObserver<OverviewInfo>() {
                            // The bean is forwarded unchanged after the base NetworkObserver
                            // handling has run.
                            @Override
                            public void onSuccess(OverviewInfo bean) {
                                super.onSuccess(bean);
                                mView.getOverviewListSuccess(bean);
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                super.onFailure(e);
                                // The Throwable is not passed on; the view only learns that the
                                // load failed.
                                mView.getOverviewListFailed();
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        }
                );
    }

    /**
     * Empty lifecycle hooks; the presenter tracks no subscription.
     */
    @Override
    public void subscribe() {
    }

    @Override
    public void unsubscribe() {
    }
}
