/*
 * Copies bean properties between two objects by reflection, pairing each getter declared on the
 * source class with a setter of the same name declared on the target class. Only methods declared
 * directly on each class are considered, not inherited ones. Null values and empty collections are
 * skipped, so they never overwrite what the target already holds.
 */
package com.sylaria.ems.utils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class BeanPropertiesUtil {


  /**
   * Values are read from the first argument and written to the second.
   */
  public static void copyProperties(Object from, Object to)
      throws Exception {
    // Passing null as the ignore list copies every eligible property.
    copyPropertiesExclude(from, to, null);
  }


  public static void copyPropertiesExclude(Object from, Object to, String[] ignore)
      throws Exception {
    List<String> ignoreList = null;
    if (ignore != null && ignore.length > 0) {
      ignoreList = Arrays.asList(ignore);
    }
    Method[] fromMethods = from.getClass().getDeclaredMethods();
    Method[] toMethods = to.getClass().getDeclaredMethods();
    Method fromMethod, toMethod;
    String methodName;
    for (int i = 0; i < fromMethods.length; i++) {
      fromMethod = fromMethods[i];
      methodName = fromMethod.getName();
      // Any method whose name contains "get" qualifies unless the name contains "getId". The
      // ignore check lowercases the whole remainder, so getUserName is compared as "username".
      if (methodName.contains("get") && !methodName.contains("getId") && (ignoreList == null || !ignoreList.contains(
          methodName.substring(3).toLowerCase()))) {
        toMethod = findMethodByName(toMethods, "set" + methodName.substring(3));
        if (toMethod != null) {
          Object o = fromMethod.invoke(from);
          if (o != null && (!(o instanceof Collection) || ((Collection) o).size() > 0)) {
            toMethod.invoke(to, o);
          }
        }
      }
    }
  }

  /**
   * Nothing is copied when include is null or empty. Names are matched with only the first letter
   * lowercased, so getUserName is compared as "userName", and getId is not excluded here.
   */
  public static void copyPropertiesInclude(Object from, Object to, String[] include)
      throws Exception {
    List<String> includeList = null;
    if (include != null && include.length > 0) {
      includeList = Arrays.asList(include);

      Method[] fromMethods = from.getClass().getDeclaredMethods();
      Method[] toMethods = to.getClass().getDeclaredMethods();
      Method fromMethod, toMethod;
      String methodName;
      for (int i = 0; i < fromMethods.length; i++) {
        fromMethod = fromMethods[i];
        methodName = fromMethod.getName();
        if (methodName.contains("get") ) {
          String fieldName = methodName.substring(3);
          if (includeList.contains(fieldName.substring(0,1).toLowerCase() + fieldName.substring(1))){
            toMethod = findMethodByName(toMethods, "set" + methodName.substring(3));
            if (toMethod != null) {
              Object value = fromMethod.invoke(from);
              if (value != null
                      && (!(value instanceof Collection)
                      ||  ((Collection) value).size() > 0)) {
                toMethod.invoke(to, value);
              }
            }
          }
        }
      }
    }
  }


  /**
   * Returns the first method with this name regardless of its parameter types, or null when none
   * matches.
   */
  public static Method findMethodByName(Method[] methods, String methodName) {
    for (int i = 0; i < methods.length; i++) {
      if (methods[i].getName().equals(methodName)) {
        return methods[i];
      }
    }
    return null;
  }
}
