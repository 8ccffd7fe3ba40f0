/*
 * Integer result codes of interface responses: success and not signed in.
 */
package com.sylaria.ems.utils;

/*
 * 接口返回值的结果码
 */
public class ResultCodeTag {
    public static final int SUCCESS = 10000;
    public static final int NOT_SIGN_IN = 10101;
}
