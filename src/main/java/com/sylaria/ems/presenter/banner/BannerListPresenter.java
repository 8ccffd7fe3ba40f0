/*
 * Loads the carousel banner list and hands it to the bound view. getBannerList sends the app's
 * version code, not the NPS version, as the version parameter through the header-carrying client.
 * The request runs on an io thread and the results come back on the Android main thread. There,
 * success passes the entity's datas list and failure calls getBannerListFailed.
 */
package com.sylaria.ems.presenter.banner;

import com.sylaria.ems.app.AppApplication;
import com.sylaria.ems.bean.entity.BannerInfo;
import com.sylaria.ems.bean.entity.ListEntity;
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

/**
 * 获取轮播图的P层逻辑。
 */

public class BannerListPresenter extends BasePresenter implements BannerListContract.Presenter {

    private BannerListContract.View mView;


    public BannerListPresenter(BannerListContract.View view) {

        mView = view;
    }


    /**
     * Lifecycle hooks do nothing, so the request started by getBannerList is not tied to subscribe
     * or unsubscribe.
     */
    @Override
    public void subscribe() {


    }

    @Override
    public void unsubscribe() {

    }


    @Override
    public void getBannerList() {
        Map<String, String> paramsMap = new HashMap<>();
        // Unlike the address presenters, the version sent here comes from
        // AppApplication.getVersionCode.
        paramsMap.put("version", AppApplication.getVersionCode());
        NetClient.getRetrofit(OkClientWithHeader.headerClient())
                .create(ApiService.class)
                .banner(ParamsEncode.getParamsEncode(paramsMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<ListEntity<BannerInfo>>() {
                    // Delivered on the main thread through observeOn; the base observer handles
                    // the result before the view gets the datas list.
                    @Override
                    public void onSuccess(ListEntity<BannerInfo> bannerList) {
                        super.onSuccess(bannerList);
                        mView.getBannerListSuccess(bannerList.getDatas());
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                        // The view only learns that loading failed; the Throwable stays with the
                        // base observer.
                        mView.getBannerListFailed();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }
}
