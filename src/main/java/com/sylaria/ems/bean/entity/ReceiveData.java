/*
 * Wraps one received string payload, with Lombok-generated getter and setter.
 */
package com.sylaria.ems.bean.entity;

import lombok.Data;

/**
 * 接收数据实体类
 *
 */
@Data
public class ReceiveData {
    private String data;
}
