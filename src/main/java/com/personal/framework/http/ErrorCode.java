/*
 * Holds the server response code that marks a successful reply.
 */
package com.personal.framework.http;

public class ErrorCode {
    public static final int NO_ERROR = 10000;//正常

}
