/*
 * Extracts a file extension from a path, treating '/' as the only separator.
 */
package com.personal.framework.utils;

/**
 * 文件工具类
 */
public class FileUtils {

    /**
     * 返回最后一个 "." 之后的扩展名（不含点），没有时返回 ""
     */
    public static String getFileExtension(String path) {
        int dot = path.lastIndexOf('.');
        // 点在最后一个路径分隔符之前时属于目录名，不是扩展名
        if (dot == -1 || dot < path.lastIndexOf('/')) {
            return "";
        }
        // "a/b.tar.gz" gives "gz", "dir.d/file" gives "", and "name." gives "".
        return path.substring(dot + 1);
    }
}
