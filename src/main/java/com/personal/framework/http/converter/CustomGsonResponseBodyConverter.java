/*
 * Unwraps every Retrofit response from a ResponseBean envelope before handing it to Gson. The body
 * is first parsed as a ResponseBean, and its data field is turned back into JSON text. A code
 * other than ErrorCode.NO_ERROR becomes a NetException that carries that text. Otherwise the text
 * is read by the adapter for the caller's declared type.
 */
package com.personal.framework.http.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.personal.framework.http.module.NetException;
import com.personal.framework.http.module.ResponseBean;
import com.personal.framework.utils.GsonUtils;

import java.io.IOException;
import java.io.StringReader;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class CustomGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
  private final String TAG = CustomGsonResponseBodyConverter.class.getSimpleName();
  private final Gson gson;
  private final TypeAdapter<T> adapter;

  CustomGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  /**
   * The ResponseBody is closed in the finally block on success and on exception alike, so the body
   * is released even when NetException is thrown.
   */
  @Override public T convert(ResponseBody value) throws IOException {
    try {
      ResponseBean bean = GsonUtils.fromJson(value.charStream(), ResponseBean.class);
      // A null data field becomes an empty JSON object, so the adapter and NetException still get
      // parseable JSON text.
      String data = "{}";
      if (bean.getData() != null) {
        data = GsonUtils.toJson(bean.getData());
      }
      // Any code other than NO_ERROR is a failure. The data JSON is passed along so error handlers
      // can inspect the payload.
      if (bean.getCode() != com.personal.framework.http.ErrorCode.NO_ERROR) {
        //返回错误的结果,抛异常，进入retrofit的onError()方法
        throw new NetException(bean.getCode(), bean.getMsg(), data);
      }

      // Only the re-serialised data part reaches the adapter, so the declared type T describes the
      // payload, not the envelope.
      JsonReader jsonReader = new JsonReader(new StringReader(data));
      return adapter.read(jsonReader);
    } finally {
      value.close();
    }
  }
}
