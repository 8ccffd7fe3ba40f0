/*
 * Holds one district's fault and total device counts and reports item type 1, so a multi-type list
 * can tell it apart from city rows, which report 0.
 */
package com.sylaria.ems.bean.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import lombok.Data;

/**
 * 设备行政概况区域类
 *
 */
@Data
public class DeviceOverviewDistrictInfo implements MultiItemEntity {
    /**
     * 区域ID
     */
    private long id;
    /**
     * 区域名字
     */
    private String name;
    /**
     * 报修设备数量
     */
    private int faultCount;
    /**
     * 设备总数
     */
    private int totalCount;

    @Override
    public int getItemType() {
        // Fixed at 1 and must stay different from the 0 that DeviceOverviewInfo returns.
        return 1;
    }
}
