/*
 * Static wrappers over one shared Gson, plus a helper that builds a JsonObject from a string map.
 * Numbers read into Object fields keep their original text, so toJson writes them back unchanged.
 */
package com.personal.framework.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.ToNumberPolicy;

import java.io.Reader;
import java.util.Map;

/**
 * Gson 工具类
 */
public class GsonUtils {

    /**
     * 解析到 Object 的数字保留原文（不变成 double），再次输出时 1 仍是 1，长整型不丢精度
     */
    private static final Gson GSON = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER)
            .create();

    public static <T> T fromJson(Reader reader, Class<T> clazz) {
        return GSON.fromJson(reader, clazz);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * 把字符串键值对转成 JsonObject（请求体）
     */
    public static JsonObject getJsonFromMap(Map<String, String> map) {
        // Each value becomes a JSON string, and a null value becomes JSON null. An empty map gives
        // {}, and keys follow the map's iteration order.
        JsonObject jsonObject = new JsonObject();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            jsonObject.addProperty(entry.getKey(), entry.getValue());
        }
        return jsonObject;
    }
}
