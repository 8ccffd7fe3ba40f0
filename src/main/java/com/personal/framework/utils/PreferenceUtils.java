/*
 * Stores and reads loosely typed values in one private SharedPreferences file. The typed putter or
 * getter is chosen by the runtime class of the value or of the default. A key must be read with a
 * default of the type it was saved as, otherwise SharedPreferences throws ClassCastException.
 */
package com.personal.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具类，所有值存在同一个文件中，按值的类型存取
 */
public class PreferenceUtils {

    /**
     * Every key of the app shares this one file, so key names must not collide.
     */
    private static final String FILE_NAME = "share_data";

    /**
     * 按 value 的类型（String、Integer、Boolean、Float、Long）保存；其他类型按 toString 保存，null 删除该键
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // null 时 putString 会删除该键，读取时回到默认值
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background, but a get right afterwards already sees the new
        // value.
        editor.apply();
    }

    /**
     * 按默认值的类型读取，没有保存过时返回默认值
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultValue instanceof String) {
            return sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // A null default, or one of another type, is returned as-is without reading the file.
        return defaultValue;
    }
}
