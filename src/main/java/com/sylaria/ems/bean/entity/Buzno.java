/*
 * Serializable Lombok holder that pairs a province and city with a list of BuznoDetail entries.
 * Each entry repeats province and city and adds buzNo, area and address.
 */
package com.sylaria.ems.bean.entity;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class Buzno implements Serializable {

    private String province;

    private String city;

    private List<BuznoDetail> buznoList;

    @Data
    public static class BuznoDetail implements Serializable {
        private String buzNo;

        private String province;

        private String city;

        private String area;

        private String address;

    }

}
