/*
 * Turns a string map into the JsonObject body that ApiService methods take.
 */
package com.sylaria.ems.http;

import com.google.gson.JsonObject;
import com.personal.framework.utils.GsonUtils;

import java.util.Map;

public class ParamsEncode {

    public static JsonObject getParamsEncode(Map<String, String> params) {
        return GsonUtils.getJsonFromMap(params);
    }
}
