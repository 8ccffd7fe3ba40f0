/*
 * One photo-wall cell, pairing a string id with a url of any type.
 */
package com.sylaria.ems.bean.entity;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 照片墙的一格：id 为 "0" 是添加照片的占位格，url 是图片路径（String）或资源id（Integer）
 */
@Data
@AllArgsConstructor
public class SimplePicInfo {

    private String id;

    private Object url;
}
