/*
 * Lombok data holder that pairs a numeric id with a name.
 */
package com.sylaria.ems.bean.entity;

import lombok.Data;

@Data
public class CityWithDevice {

    private long id;

    private String name;
}
