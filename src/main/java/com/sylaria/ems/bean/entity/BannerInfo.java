package com.sylaria.ems.bean.entity;

import java.io.Serializable;

import lombok.Data;

/**
 * 首页轮播图
 */
@Data
public class BannerInfo implements Serializable {
    /**
     * 图片地址
     */
    private String imageUrl;
    /**
     * 点击后打开的网页地址
     */
    private String adUrl;
}
