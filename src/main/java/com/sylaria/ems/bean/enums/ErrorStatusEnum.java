/*
 * Bound-check result codes with display labels, with the same three linear-scan lookups as the
 * other status enums: code to constant, label to code, and code to label.
 */
package com.sylaria.ems.bean.enums;

public enum ErrorStatusEnum {
    NORMAL(0, "正常"),
    LOWER_BOUND(1, "越下界"),
    UPPER_BOUND(2, "越上界");

    /**
     * These fields are non-final and have public setters, so a change made through setType or
     * setTypeInfo is seen by every lookup below.
     */
    private int type;
    private String typeInfo;

    ErrorStatusEnum(int type, String typeInfo) {
        this.type = type;
        this.typeInfo = typeInfo;
    }

    ErrorStatusEnum() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeInfo() {
        return typeInfo;
    }

    public void setTypeInfo(String typeInfo) {
        this.typeInfo = typeInfo;
    }

    //3-根据type查询枚举
    public static ErrorStatusEnum enumOf(int type) {
        // Only codes 0 to 2 match; any other code gives null.
        for (ErrorStatusEnum ese : values()) {
            if (ese.getType() == type) {
                return ese;
            }
        }
        return null;
    }

    //2-根据typeInfo查询type
    public static int typeOf(String typeInfo) {
        // A miss returns 0, which is also NORMAL's code.
        for (ErrorStatusEnum ese : values()) {
            if (ese.getTypeInfo().equals(typeInfo)) {
                return ese.getType();
            }
        }
        return 0;
    }

    //1-根据type查询typeInfo
    public static String typeInfo(int type) {
        for (ErrorStatusEnum ese : values()) {
            if (ese.getType() == type) {
                return ese.getTypeInfo();
            }
        }
        return null;
    }


}
