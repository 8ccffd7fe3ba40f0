/*
 * Gathers the names used for request headers and request parameters of interface calls as public
 * static final strings, so callers share one spelling of each key.
 */
package com.sylaria.ems.utils;

/*
 * 接口调用时的 请求参数
 */
public class RequestTag {
    /**
     * Only these two constants are header names, and only their values differ from their field
     * names.
     */
    public static final String header_token = "emstoken";
    public static final String header_uid = "emsuid";

    /**
     * From here on, each value is identical to its field name, so the field name can be read as
     * the key itself.
     */
    public static final String searchId = "searchId";
    public static final String id = "id";
    public static final String buzNo = "buzNo";
    public static final String repairId = "repairId";
    public static final String name = "name";
    public static final String deviceId = "deviceId";
    public static final String modelId = "modelId";
    public static final String longitude = "longitude";
    public static final String latitude = "latitude";

    public static final String repairman = "repairman";
    public static final String repairmanId = "repairmanId";
    public static final String title = "title";
    public static final String valcode = "valcode";
    public static final String oldpwd = "oldpwd";
    public static final String newpwd = "newpwd";

    public static final String mobile = "mobile";
    public static final String password = "password";

    public static final String version = "version";
    public static final String pageNumber = "pageNumber";
    public static final String pageSize = "pageSize";
    public static final String status = "status";
    public static final String type = "type";
    public static final String images = "images";
    public static final String content = "content";
    public static final String source = "source";
    public static final String province = "province";
    public static final String city = "city";
    public static final String area = "area";
    public static final String address = "address";

    public static final String height = "height";
    public static final String width = "width";
    public static final String url = "url";
}
