/*
 * Submits a finished repair record to the server and tells a view whether it was accepted.
 * uploadRepair copies the id, status and content of an UploadInfo into a string map and serialises
 * its images into a JSON array string. It then encodes the map with ParamsEncode and calls the
 * done endpoint. The call runs on an IO thread and the result is delivered on the Android main
 * thread.
 */
package com.sylaria.ems.presenter.checkdata;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sylaria.ems.app.AppApplication;
import com.sylaria.ems.bean.entity.UploadInfo;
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

public class UploadRepairPresenter extends BasePresenter implements UploadRepairContract.Presenter {

    private UploadRepairContract.View mView;

    public UploadRepairPresenter(UploadRepairContract.View view) {
        mView = view;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public void uploadRepair(UploadInfo uploadInfo) {
        Map<String, String> params = new HashMap<>();
        params.put("version", AppApplication.getVersionCode());
        params.put("id", String.valueOf(uploadInfo.getId()));
        params.put("status", String.valueOf(uploadInfo.getStatus()));
        params.put("content", uploadInfo.getContent());
        // Images travel as a single JSON text value, since the map holds only strings; each image
        // becomes an object with url, width and height properties.
        JsonArray jsonArray = new JsonArray();
        if (uploadInfo.getImages().size() != 0) {
            for (UploadInfo.ImagesBean bean : uploadInfo.getImages()) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("url", bean.getUrl());
                jsonObject.addProperty("width", bean.getWidth());
                jsonObject.addProperty("height", bean.getHeight());
                jsonArray.add(jsonObject);
            }
        }
        // With an empty image list the array stays empty and the string "[]" is still sent, so the
        // images key is always present.
        params.put("images", jsonArray.toString());
        NetClient.getRetrofit(OkClientWithHeader.headerClient()).create(ApiService.class)
                .done(ParamsEncode.getParamsEncode(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<UploadInfo>() {
                    @Override
                    public void onSuccess(UploadInfo entity) {
                        // The reply is parsed as an UploadInfo but ignored; the view only learns
                        // that the upload succeeded.
                        super.onSuccess(entity);
                        mView.uploadRepairSuccess();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        mView.uploadRepairFailed();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }
                });
    }
}
