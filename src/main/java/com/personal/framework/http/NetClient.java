/*
 * Keeps one process-wide server address and builds the OkHttp and Retrofit objects from it.
 * setBaseUrl has to run before getRetrofit, because Retrofit rejects a null base URL. Callers take
 * a builder from getDefaultOkhttpBuilder, add their interceptors, build the client and pass it to
 * getRetrofit.
 */
package com.personal.framework.http;

import com.personal.framework.http.converter.CustomGsonConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 网络客户端：默认的 OkHttp 配置和 Retrofit 的创建
 */
public class NetClient {

    /**
     * Connect timeout in seconds; reads and writes get 30 seconds.
     */
    private static final int CONNECT_TIMEOUT = 15;
    private static final int READ_WRITE_TIMEOUT = 30;

    /**
     * 服务器地址，由应用启动时通过 setBaseUrl 设置
     */
    private static String sBaseUrl;

    /**
     * 设置服务器地址。末尾没有 "/" 时补上，这样 "ems/..." 与 "/ems/..." 两种接口路径落在同一位置。
     */
    public static void setBaseUrl(String baseUrl) {
        sBaseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    /**
     * 每次返回一个新的 Builder，调用方可以在上面继续添加拦截器
     */
    public static OkHttpClient.Builder getDefaultOkhttpBuilder() {
        return new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_WRITE_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(READ_WRITE_TIMEOUT, TimeUnit.SECONDS);
    }

    /**
     * 用给定的 OkHttpClient 创建 Retrofit：JSON 转换使用 {code, msg, data} 外层解析，返回 RxJava2 Observable
     */
    public static Retrofit getRetrofit(OkHttpClient client) {
        // The only converter added is the custom Gson factory, so it handles every request and
        // response body type.
        return new Retrofit.Builder()
                .baseUrl(sBaseUrl)
                .client(client)
                .addConverterFactory(CustomGsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
