/*
 * Holds a temporary credential set: key id, secret, security token and its expiry time string.
 */
package com.sylaria.ems.bean.entity;

import lombok.Data;

/**
 * OSS 临时授权（STS）
 */
@Data
public class OssConfig {

    private String accessKeyId;

    private String accessKeySecret;

    private String securityToken;
    /**
     * 过期时间，GMT 格式，例如 2019-01-01T08:00:00Z
     */
    private String expiration;
}
