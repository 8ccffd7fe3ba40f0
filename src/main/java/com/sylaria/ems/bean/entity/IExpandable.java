package com.sylaria.ems.bean.entity;

import java.util.List;

/**
 * 多级列表的接口
 *
 */
public interface IExpandable<T> {
    /**
     * @return 层级
     */
    int getLevel();

    /**
     * @return 生成展开和收拢的 sub items
     */
    List<T> getSubItems();

    /**
     * @return 是否是展开状态
     */
    boolean isExpanded();

    /**
     * 设置是否是展开状态
     */
    void setExpanded(boolean expanded);
}
