/*
 * Appends an image-resize query to http(s) image addresses so that only a scaled image is fetched.
 */
package com.sylaria.ems.utils;

import android.text.TextUtils;

/**
 * 给 OSS 上的图片地址加缩放参数，只取需要大小的图
 */
public class ImageUrlUtil {
    /**
     * 未给出尺寸（或尺寸为 MATCH_PARENT / WRAP_CONTENT 这类非正数）时的边长，单位 px
     */
    private static final int DEFAULT_SIZE = 300;

    public static String getResizeUrl(String url) {
        return getResizeUrl(url, DEFAULT_SIZE, DEFAULT_SIZE);
    }

    /**
     * 只处理 http(s) 地址，本地文件路径原样返回
     */
    public static String getResizeUrl(String url, int w, int h) {
        // The "http" prefix check also matches https; null, empty and local paths come back
        // unchanged.
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return url;
        }
        if (w <= 0 || h <= 0) {
            w = DEFAULT_SIZE;
            h = DEFAULT_SIZE;
        }
        // e.g. getResizeUrl(u, 0, 200) uses 300 for both sides and appends
        // resize,m_fill,w_300,h_300.
        return url + "?x-oss-process=image/resize,m_fill,w_" + w + ",h_" + h;
    }
}
