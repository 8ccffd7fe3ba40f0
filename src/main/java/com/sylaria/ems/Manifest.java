/*
 * Holds the app's custom permission name for JPush messages.
 */
package com.sylaria.ems;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.sylaria.ems.permission.JPUSH_MESSAGE";
  }
}
