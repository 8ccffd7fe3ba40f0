/*
 * Lombok-generated data holder pairing a numeric id with Android and iOS scheme strings.
 */
package com.sylaria.ems.bean.entity;

import lombok.Data;

@Data
public class ReceiveDetail {
    private String androidScheme;
    private int id;
    private String iosScheme;
}
