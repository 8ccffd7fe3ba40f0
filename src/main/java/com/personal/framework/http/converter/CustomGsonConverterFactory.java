/*
 * Connects Retrofit to Gson. For each body type Retrofit asks about, it looks up a TypeAdapter
 * from one shared Gson and wraps it in the request or response converter, so both directions use
 * the same adapters. It returns a converter for every type and never passes one on to another
 * factory.
 */
package com.personal.framework.http.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson 转换工厂：请求体写成 JSON，响应体先拆开 {code, msg, data} 外层再解析 data。
 */
public final class CustomGsonConverterFactory extends Converter.Factory {
    /**
     * One instance serves every converter this factory creates, and Gson caches the adapters it
     * builds.
     */
    private final Gson gson;

    public static CustomGsonConverterFactory create() {
        return new CustomGsonConverterFactory(new Gson());
    }

    private CustomGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        // The adapter is for the declared return type; the response converter uses it after
        // unwrapping the outer structure.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new CustomGsonResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new CustomGsonRequestBodyConverter<>(gson, adapter);
    }
}
