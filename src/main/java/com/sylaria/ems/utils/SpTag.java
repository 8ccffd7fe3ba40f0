/*
 * Holds string keys for user values such as uid, token, account and role; the field npsVersion
 * carries the key "nsp_version".
 */
package com.sylaria.ems.utils;

public class SpTag {
    public static final String uid = "uid";
    public static final String token = "token";
    public static final String name = "name";
    public static final String account = "account";
    public static final String mobile = "mobile";
    public static final String password = "password";
    public static final String role = "role";
    public static final String npsVersion = "nsp_version";
    public static final String registerId = "registerId";
}
