package com.sylaria.ems.bean.entity;

import java.io.Serializable;

import lombok.Data;

/**
 * 维修历史列表的一条记录，startTime 和 endTime 是毫秒时间戳，endTime 为 0 表示尚未修好
 */
@Data
public class History implements Serializable {
    /**
     * 维修记录id
     */
    private long id;
    /**
     * 设备名字
     */
    private String device;
    /**
     * 报修时间
     */
    private long startTime;
    /**
     * 修好时间
     */
    private long endTime;
    /**
     * 处理结果
     */
    private int status;
}
