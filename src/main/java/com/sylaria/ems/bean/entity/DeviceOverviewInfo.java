/*
 * Holds one city's fault and total device counts plus its district entries, and reports item type
 * 0 for display in a multi-type list.
 */
package com.sylaria.ems.bean.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import lombok.Data;

/**
 * 设备区域概况实体对象
 *
 */
@Data
public class DeviceOverviewInfo implements MultiItemEntity {
    /**
     * 城市ID
     */
    private long city;
    /**
     * 城市名字
     */
    private String name;
    /**
     * 报修设备数
     */
    private int faultCount;
    /**
     * 设备总数
     */
    private int totalCount;
    /**
     * 区域概况
     */
    private List<DeviceOverviewDistrictInfo> areas;


    @Override
    public int getItemType() {
        // Type 0 marks city rows; district rows return 1, so giving both the same value would
        // merge them.
        return 0;
    }

}
