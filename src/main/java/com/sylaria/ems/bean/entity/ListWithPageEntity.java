package com.sylaria.ems.bean.entity;

import java.util.List;

import lombok.Data;

/**
 * 分页列表实体类
 *
 */
@Data
public class ListWithPageEntity<T> {
    /**
     * 分页大小
     */
    private int pageSize;
    /**
     * 当前页
     */
    private int pageNumber;
    /**
     * 总页数
     */
    private int totalPage;
    /**
     * 列表
     */
    private List<T> datas;
}
