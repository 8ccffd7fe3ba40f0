/*
 * Holds server result codes, such as the one for invalid login.
 */
package com.sylaria.ems.http;

public class ErrorCode {

    /**
     * 登录失效
     */
    public static final int INVALID_LOGIN = 10101;
}
