/*
 * Serializable Lombok holder for a device's id, name, repairman, address and integer status.
 */
package com.sylaria.ems.bean.entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class Device implements Serializable {

    private long id;

    private String name;

    private String repairman;

    private String address;

    private int status;
}
