/*
 * Static logger in which every level method funnels into print. print finds the first stack frame
 * outside KLog to build a default tag and a [file:line#method] location, and turns the arguments
 * into one message. It then writes that message to logcat when sShowLog is set, and to the log
 * file through LogFileManager when that class's save flag is on. init sets the logcat switch and
 * prepares the file manager; before init, logcat output is on.
 */
package com.sylaria.ems.log;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

/**
 * 日志工具：开启时输出到 logcat，同时通过 LogFileManager 写入日志文件夹中当天的文件
 */
public class KLog {

    private static final String DEFAULT_TAG = "KLog";

    /**
     * 是否输出到 logcat，init 前默认输出
     */
    private static boolean sShowLog = true;
    /**
     * One file writer shared by every print call.
     */
    private static final LogFileManager sLogFileManager = new LogFileManager();

    /**
     * @param isShowLog 是否输出到 logcat
     * @param logDir    日志文件夹
     */
    public static void init(boolean isShowLog, Context context, String logDir) {
        sShowLog = isShowLog;
        LogFileManager.init(context, logDir);
    }

    /**
     * A single Object reaches print wrapped in a one-element array, so it is printed as is rather
     * than as Param[0].
     */
    public static void i(Object msg) {
        print(Log.INFO, null, msg);
    }

    /**
     * A String tag is required here; i("text") with one String resolves to i(Object), because the
     * non-varargs overload is chosen first.
     */
    public static void i(String tag, Object... objects) {
        print(Log.INFO, tag, objects);
    }

    public static void d(Object msg) {
        print(Log.DEBUG, null, msg);
    }

    public static void d(String tag, Object... objects) {
        print(Log.DEBUG, tag, objects);
    }

    public static void w(Object msg) {
        print(Log.WARN, null, msg);
    }

    public static void w(String tag, Object... objects) {
        print(Log.WARN, tag, objects);
    }

    public static void e(Object msg) {
        print(Log.ERROR, null, msg);
    }

    public static void e(String tag, Object... objects) {
        print(Log.ERROR, tag, objects);
    }

    private static void print(int level, String tag, Object... objects) {
        StackTraceElement caller = getCaller();
        String clsName = caller == null ? "" : caller.getClassName();
        String location = caller == null ? "" :
                "[" + caller.getFileName() + ":" + caller.getLineNumber() + "#" + caller.getMethodName() + "]";
        if (tag == null) {
            // The default tag is the caller's simple class name, e.g.
            // com.sylaria.ems.map.LocationService gives LocationService; when no caller is found
            // it is KLog.
            tag = clsName.isEmpty() ? DEFAULT_TAG : clsName.substring(clsName.lastIndexOf('.') + 1);
        }
        String msg = getMessage(objects);

        if (sShowLog) {
            Log.println(level, tag, location + " " + msg);
        }
        if (LogFileManager.bOpenSaveLogToFile) {
            sLogFileManager.saveLog(android.os.Process.myPid(), android.os.Process.myTid(),
                    getLevelName(level), tag, location, msg);
        }
    }

    /**
     * 调用 KLog 的那一帧
     */
    private static StackTraceElement getCaller() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // Frames from VMStack, Thread and KLog itself are skipped, so the first remaining frame is
        // the code that called KLog.
        for (StackTraceElement element : stack) {
            String cls = element.getClassName();
            if (!cls.equals(KLog.class.getName()) && !cls.equals(Thread.class.getName())
                    && !cls.startsWith("dalvik.system.VMStack")) {
                return element;
            }
        }
        return null;
    }

    /**
     * 一个参数时直接输出；多个参数时逐行输出 Param[i]；数组输出各元素，异常输出完整堆栈
     */
    private static String getMessage(Object... objects) {
        if (objects == null) {
            return "null";
        }
        if (objects.length == 1) {
            return toString(objects[0]);
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < objects.length; i++) {
            // e.g. e("Net", 404, "timeout") gives Param[0] = 404 and Param[1] = timeout, each on a
            // new line.
            builder.append("\nParam[").append(i).append("] = ").append(toString(objects[i]));
        }
        return builder.toString();
    }

    private static String toString(Object object) {
        if (object instanceof Throwable) {
            return Log.getStackTraceString((Throwable) object);
        }
        // deepToString also expands nested arrays; primitive arrays are not Object[] and fall
        // through to String.valueOf.
        if (object instanceof Object[]) {
            return Arrays.deepToString((Object[]) object);
        }
        return String.valueOf(object);
    }

    private static String getLevelName(int level) {
        switch (level) {
            case Log.DEBUG:
                return "D";
            case Log.WARN:
                return "W";
            case Log.ERROR:
                return "E";
            // INFO and any other level, such as VERBOSE, are written as I.
            default:
                return "I";
        }
    }
}
