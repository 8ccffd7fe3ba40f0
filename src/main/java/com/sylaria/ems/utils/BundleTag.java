/*
 * String keys that screens use to put and read Intent Bundle extras, so the sender and the
 * receiver agree on each name.
 */
package com.sylaria.ems.utils;

public class BundleTag {
    public static final String IMAGE_URLS = "image_urls"; //图片链接
    public static final String IMAGE_POSITION = "image_position"; //图片位置
    public static final String IMAGE_SHOW_DOWNLOAD = "image_show_download"; //图片下载
    public static final String REPAIR_ID = "repair_id"; //报单id
    public static final String DEVICE_INFO = "device_info"; //设备信息
    public static final String REPAIR_PERSON_INFO = "repair_person_info"; //维修人信息
    public static final String CITY_INFO = "city_info"; //地区信息
    public static final String FROM_SETTING = "from_setting"; //是否从设置进入修改号码的界面
    public static final String MOBILE = "mobile"; //手机号码
    public static final String DEVICE_ID = "device_id"; //设备码
    public static final String CHECK_DATA_DEVICE = "check_data_device"; //data设备码
    /**
     * WebViewActivity reads this key as a plain URL string, and only when WEB_BANNER_INFO is
     * absent.
     */
    public static final String WEB_PROTOCOL = "web_protocol"; //webView链接
    /**
     * Expected to hold a serializable BannerInfo; WebViewActivity loads its ad URL.
     */
    public static final String WEB_BANNER_INFO = "web_banner_info"; //webView信息
    public static final String BUZNO_DETAIL = "buzno_detail"; //BuzNo详情界面
    public static final String FROM_SELECT_CODE = "from_select_code"; //select

}
