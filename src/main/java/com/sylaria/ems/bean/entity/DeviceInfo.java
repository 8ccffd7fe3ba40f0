/*
 * Lombok holder for device fields. Province, city, area and repairman are stored as longs,
 * alongside modelId, address and buzNo.
 */
package com.sylaria.ems.bean.entity;

import lombok.Data;

@Data
public class DeviceInfo {

    private String name;

    private long modelId;

    private long province;

    private long city;

    private long area;

    private String address;

    private long repairman;

    private String buzNo;

    private long id;
}
