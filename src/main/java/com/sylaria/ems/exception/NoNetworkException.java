package com.sylaria.ems.exception;

/**
 * 无网络异常
 */
public class NoNetworkException extends RuntimeException {

}
