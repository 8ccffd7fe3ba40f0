package com.sylaria.ems.bean.entity;

import lombok.Data;

/**
 * 登录返回实体对象
 *
 */
@Data
public class LoginInfo {
    /**
     * id
     */
    private String uid;
    /**
     * token
     */
    private String token;
    /**
     * 姓名
     */
    private String name;
    /**
     * 角色
     */
    private int role;
    /**
     * 手机号码
     */
    private String mobile;
    /**
     * ossToken返回字段
     */
    private OssConfig credentials;
}
