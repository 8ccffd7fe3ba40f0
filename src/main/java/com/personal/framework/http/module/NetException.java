/*
 * Unchecked exception that carries the server's return code and the raw data JSON alongside the
 * message, read back through getCode and getData.
 */
package com.personal.framework.http.module;

/**
 * 服务器返回非成功码时抛出的异常，message 为服务器给出的 msg。
 */
public class NetException extends RuntimeException {
    /**
     * 服务器返回码
     */
    private final int code;
    /**
     * data 字段的 JSON 文本（没有时为 "{}"）
     */
    private final String data;

    public NetException(int code, String msg, String data) {
        super(msg);
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
