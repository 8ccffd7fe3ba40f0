/*
 * Fetches one page of messages. The version code, page size and search id are written as strings
 * into a map. ParamsEncode encodes the map and the Retrofit message call sends it. The call runs
 * on the io scheduler and is observed on the main thread. There the parsed ListEntity of Message
 * goes to the view as received, or the failure callback fires.
 */
package com.sylaria.ems.presenter.message;

import com.sylaria.ems.app.AppApplication;
import com.sylaria.ems.bean.entity.ListEntity;
import com.sylaria.ems.bean.entity.Message;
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

public class MessagePresenter extends BasePresenter implements MessageContract.Presenter {

    private MessageContract.View mView;

    public MessagePresenter(MessageContract.View view) {
        mView = view;
    }

    @Override
    public void getMessage(int pageSize, long searchId) {
        Map<String, String> map = new HashMap<>();
        map.put("version", AppApplication.getVersionCode());
        // The map holds only strings, so numbers travel as decimal text: pageSize 20 and searchId
        // 0 become "20" and "0".
        map.put("pageSize", String.valueOf(pageSize));
        map.put("searchId", String.valueOf(searchId));
        NetClient.getRetrofit(OkClientWithHeader.headerClient()).create(ApiService.class)
                .message(ParamsEncode.getParamsEncode(map))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new NetworkObserver<ListEntity<Message>>() {
                            @Override
                            public void onSuccess(ListEntity<Message> data) {
                                super.onSuccess(data);
                                // The list is passed straight through with no paging or filtering
                                // applied here.
                                mView.getMessageSuccess(data);
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                super.onFailure(e);
                                mView.getMessageFailed();
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        }
                );
    }

    /**
     * No-op lifecycle hooks; nothing is disposed when unsubscribe is called.
     */
    @Override
    public void subscribe() {
    }

    @Override
    public void unsubscribe() {
    }
}
