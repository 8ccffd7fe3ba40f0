package com.sylaria.ems.bean.entity;

import java.util.List;

import lombok.Data;

/**
 * 概况信息
 *
 */
@Data
public class OverviewInfo {
    /**
     * 未查看消息数量
     */
    private int messageCount;
    /**
     * 各城市概况
     */
    private List<DeviceOverviewInfo> datas;
}
