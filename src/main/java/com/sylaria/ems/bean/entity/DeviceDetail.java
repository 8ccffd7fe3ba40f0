/*
 * Lombok holders for one device and its list of Detail records. Each Detail has a createTime and a
 * list of Attributes. Each Attributes entry carries a name, a double value and an integer error.
 */
package com.sylaria.ems.bean.entity;

import java.util.List;

import lombok.Data;

@Data
public class DeviceDetail {

    private long id;

    private String name;

    private String repairman;

    private String address;

    private int status;

    private long repairmanId;

    private List<Detail> datas;

    @Data
    public static class Detail {
        private long id;

        private long createTime;

        private List<Attributes> attributes;
    }

    @Data
    public static class Attributes {
        private long id;

        private String name;

        private double value;

        private int error;
    }
}
