/*
 * Holds a version string nested inside an address object, with Lombok accessors.
 */
package com.sylaria.ems.bean.entity;

import lombok.Data;

@Data
public class AddressVersion {

    private Version address;

    @Data
    public class Version {

        private String version;

    }
}
