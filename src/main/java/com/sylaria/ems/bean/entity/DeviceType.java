package com.sylaria.ems.bean.entity;

import lombok.Data;

/**
 * 设备类型
 *
 */
@Data
public class DeviceType {

    /**
     * 设备类型id
     */
    private long id;
    /**
     * 设备类型名字
     */
    private String name;
}
