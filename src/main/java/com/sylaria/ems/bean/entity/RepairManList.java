package com.sylaria.ems.bean.entity;

import java.io.Serializable;

import lombok.Data;

/**
 * 维修人员
 */
@Data
public class RepairManList implements Serializable {
    /**
     * 维修人员id
     */
    private long id;
    /**
     * 姓名
     */
    private String name;
    /**
     * 手机号码
     */
    private String mobile;
}
