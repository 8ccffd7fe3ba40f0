/*
 * Fetches Buzno lists for a BuznoContract.View, either unfiltered or by latitude and longitude.
 * Each request builds a string map with the app version code and a type flag and encodes it with
 * ParamsEncode. It then calls ApiService through NetClient's Retrofit on the io scheduler and
 * observes results on the main thread. Results reach the view as whole ListEntity objects. The
 * plain request keeps the base observer's failure handling. The location request replaces that
 * handling with its own.
 */
package com.sylaria.ems.presenter.enter;

import com.sylaria.ems.R;
import com.sylaria.ems.app.AppApplication;
import com.sylaria.ems.bean.entity.Buzno;
import com.sylaria.ems.bean.entity.ListEntity;
import com.sylaria.ems.exception.NoNetworkException;
import com.sylaria.ems.http.ApiService;
import com.sylaria.ems.http.NetworkObserver;
import com.sylaria.ems.http.OkClientWithHeader;
import com.sylaria.ems.http.ParamsEncode;
import com.sylaria.ems.presenter.BasePresenter;
import com.sylaria.ems.utils.ToastUtil;
import com.personal.framework.http.NetClient;
import com.personal.framework.http.module.NetException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class BuznoPresenter extends BasePresenter implements BuznoContract.Presenter{

    private BuznoContract.View mView;

    public BuznoPresenter(BuznoContract.View view){
        mView = view;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public void getBuzno() {
        Map<String, String> map = new HashMap<>();
        map.put("version", AppApplication.getVersionCode());
        // The plain lookup sends type "1", while getBuznoByLoc sends "0" plus coordinates. So the
        // two requests differ in this flag as well as in endpoint.
        map.put("type", "1");
        NetClient.getRetrofit(OkClientWithHeader.headerClient()).create(ApiService.class)
                .buzno(ParamsEncode.getParamsEncode(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<ListEntity<Buzno>>() {
                    @Override
                    public void onSuccess(ListEntity<Buzno> listEntity) {
                        super.onSuccess(listEntity);
                        // The whole ListEntity is passed on, not only the list it holds.
                        mView.getBuznoSuccess(listEntity);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        mView.getBuznoFailed();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    @Override
    public void getBuznoByLoc(double latitude, double longitude) {
        Map<String, String> map = new HashMap<>();
        map.put("version", AppApplication.getVersionCode());
        map.put("type", "0");
        // Coordinates go through String.valueOf(double), so 31.23 becomes "31.23". Values below
        // 0.001 come out in exponent form, for example 0.0001 becomes "1.0E-4".
        map.put("latitude", String.valueOf(latitude));
        map.put("longitude", String.valueOf(longitude));
        NetClient.getRetrofit(OkClientWithHeader.headerClient()).create(ApiService.class)
                .buznoByLoc(ParamsEncode.getParamsEncode(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<ListEntity<Buzno.BuznoDetail>>() {
                    @Override
                    public void onSuccess(ListEntity<Buzno.BuznoDetail> listEntity) {
                        super.onSuccess(listEntity);
                        mView.getBuznoByLocSuccess(listEntity);
                    }

                    // This replaces the base failure handling. A NetException shows its message as a
                    // toast and NoNetworkException a no-network toast; any other error type shows
                    // no toast. Every failure then tells the view.
                    @Override
                    public void onFailure(Throwable e) {
                        if(e instanceof NetException){
                            ToastUtil.showToast(e.getMessage());
                        }else if(e instanceof NoNetworkException){
                            ToastUtil.showToast(AppApplication.getApp().getResources().getString(R.string.reminder_no_network));
                        }
                        mView.getBuznoByLocFailed();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }
}
