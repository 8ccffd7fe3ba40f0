/*
 * Builds an OkHttpClient from the framework's default builder with one interceptor that fails at
 * once when the device is offline and adds the user's uid, token and a source header to every
 * request.
 */
package com.sylaria.ems.http;

import com.sylaria.ems.app.AppApplication;
import com.sylaria.ems.bean.model.LoginInfoModel;
import com.sylaria.ems.exception.NoNetworkException;
import com.sylaria.ems.log.KLog;
import com.sylaria.ems.utils.CommonUtil;
import com.personal.framework.http.NetClient;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 添加请求头部信息(Header)
 */
public class OkClientWithHeader {


    /**
     * 添加请求头
     *
     * @return OkHttpClient
     */
    public static OkHttpClient headerClient() {
        return NetClient.getDefaultOkhttpBuilder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Throwing before chain.proceed means no request is sent;
                // NetworkObserver.onFailure recognises this type and shows the no-network
                // reminder.
                if (!CommonUtil.isNetworkAvailable(AppApplication.getApp())) {
                    throw new NoNetworkException();
                }
                // newBuilder starts from the original request, so its URL, body and headers are
                // kept and these headers are added on top.
                Request.Builder builder = chain.request().newBuilder();

                // uid and token are read from LoginInfoModel on each request, so a new login takes
                // effect without rebuilding the client.
                builder.addHeader("emsuid", LoginInfoModel.getUid());
                builder.addHeader("emstoken", LoginInfoModel.getToken());

                builder.addHeader("source","0");

                KLog.i("header_uid", LoginInfoModel.getUid());

                KLog.i("source", "0");

                return chain.proceed(builder.build());
            }
        }).build();
    }

}
