/*
 * Device status codes with display labels; three static lookups scan values() linearly to map code
 * to constant, label to code and code to label.
 */
package com.sylaria.ems.bean.enums;

import lombok.Getter;
import lombok.Setter;

@Getter
public enum DeviceStatusEnum {
    ALL(0, "全部"),
    NORMAL(1, "正常"),
    UNDER_REPAIR(2, "维修中"),
    IN_FAULT(3, "故障中"),
    ASSIGNED(5, "已指派"),
    FIXED(7, "已修复"),
    CAN_NOT_FIX(8, "无法修复"),
    DELETED(9, "已删除");


    /**
     * The Lombok setters change the shared constant itself, so they alter every later lookup.
     */
    @Setter
    private int type;
    @Setter
    private String typeInfo;

    DeviceStatusEnum(int type, String typeInfo) {
        this.type = type;
        this.typeInfo = typeInfo;
    }

    DeviceStatusEnum() {
    }

    //3-根据type查询枚举
    public static DeviceStatusEnum enumOf(int type) {
        // Codes skip 4 and 6, so those and any other unlisted code return null.
        for (DeviceStatusEnum dse : values()) {
            if (dse.getType() == type) {
                return dse;
            }
        }
        return null;
    }

    //2-根据typeInfo查询type
    public static int typeOf(String typeInfo) {
        // A miss returns 0, the code ALL uses, so an unknown label reads as ALL.
        for (DeviceStatusEnum dse : values()) {
            if (dse.getTypeInfo().equals(typeInfo)) {
                return dse.getType();
            }
        }
        return 0;
    }

    //1-根据type查询typeInfo
    public static String typeInfo(int type) {
        for (DeviceStatusEnum dse : values()) {
            if (dse.getType() == type) {
                return dse.getTypeInfo();
            }
        }
        return null;
    }


}
