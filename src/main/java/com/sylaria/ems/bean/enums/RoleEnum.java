/*
 * Role codes with display labels, searched by linear scans over values() for code to constant,
 * label to code and code to label.
 */
package com.sylaria.ems.bean.enums;

/**
 * 用户的角色(2-维修员，3-使用者)
 */
public enum RoleEnum {

    REPAIR(2, "维修员"),
    USER(3, "使用者");


    /**
     * Mutable through the public setters, and shared by every use of the constant.
     */
    private int type;
    private String typeInfo;

    RoleEnum(int type, String typeInfo) {
        this.type = type;
        this.typeInfo = typeInfo;
    }

    RoleEnum() {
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
    public static RoleEnum enumOf(int type) {
        // Codes other than 2 and 3, such as the 0 that LoginInfoModel.clearAccount stores, give
        // null.
        for (RoleEnum re : values()) {
            if (re.getType() == type) {
                return re;
            }
        }
        return null;
    }

    //2-根据typeInfo查询type
    public static int typeOf(String typeInfo) {
        // No role uses 0, so the 0 returned on a miss means no match.
        for (RoleEnum re : values()) {
            if (re.getTypeInfo().equals(typeInfo)) {
                return re.getType();
            }
        }
        return 0;
    }

    //1-根据type查询typeInfo
    public static String typeInfo(int type) {
        for (RoleEnum re : values()) {
            if (re.getType() == type) {
                return re.getTypeInfo();
            }
        }
        return null;
    }


}
