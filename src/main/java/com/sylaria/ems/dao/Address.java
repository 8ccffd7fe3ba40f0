package com.sylaria.ems.dao;

import com.contrarywind.interfaces.IPickerViewData;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 地址（省、市、区），按 parent 连成树，parent 为 0 的是省
 */
@Entity
public class Address implements IPickerViewData {
    /**
     * 地址 id
     */
    @Id
    private Long id;
    /**
     * 名称
     */
    private String name;
    /**
     * 上级地址 id，省为 0
     */
    private long parent;

    @Generated
    public Address(Long id, String name, long parent) {
        this.id = id;
        this.name = name;
        this.parent = parent;
    }

    @Generated
    public Address() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getParent() {
        return this.parent;
    }

    public void setParent(long parent) {
        this.parent = parent;
    }

    /**
     * 选择器中显示的文字
     */
    @Override
    public String getPickerViewText() {
        return this.name;
    }
}
