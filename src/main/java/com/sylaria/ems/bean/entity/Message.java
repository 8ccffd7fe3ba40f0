package com.sylaria.ems.bean.entity;

import lombok.Data;

/**
 * 消息对象实体对象
 *
 */
@Data
public class Message {
    /**
     * 消息内容
     */
    private String content;
    /**
     * id
     */
    private long id;
    /**
     * android打开路径
     */
    private String androidScheme;
    /**
     * ios打开路径
     */
    private String iosScheme;
    /**
     * 创建时间 时间戳
     */
    private long createTime;
}
