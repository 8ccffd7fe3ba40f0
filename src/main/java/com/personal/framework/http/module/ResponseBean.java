package com.personal.framework.http.module;

import lombok.Data;

/**
 * 服务器返回的统一外层结构：{code, msg, data}
 */
@Data
public class ResponseBean {
    /**
     * 返回码，ErrorCode.NO_ERROR 表示成功
     */
    private int code;
    /**
     * 返回信息（失败时为原因）
     */
    private String msg;
    /**
     * 业务数据，交给转换器按目标类型解析
     */
    private Object data;
}
