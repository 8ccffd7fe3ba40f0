package com.sylaria.ems.bean.entity;

import java.util.List;

import lombok.Data;

/**
 * 带最小ID的列表实体类
 *
 */
@Data
public class ListEntity<T> {
    /**
     * 最小ID
     */
    private long minId;
    /**
     * 列表
     */
    private List<T> datas;
}
