/*
 * Installed by init as the process-wide default handler for uncaught exceptions; on a crash it
 * logs the stack trace and phone information through KLog, then passes the exception on to
 * whichever handler was installed before it.
 */
package com.sylaria.ems.log;

import android.content.Context;
import android.util.Log;

import com.sylaria.ems.utils.ToolPhoneInfo;

/**
 * 崩溃捕获：把未捕获异常的堆栈和手机信息写入日志文件，再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();

    /**
     * 系统默认（或之前设置）的处理器
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // 重复 init 时不把自己当作原来的处理器
        if (current != this) {
            mDefaultHandler = current;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Any throwable raised while logging is swallowed so that the earlier handler is still
        // reached.
        try {
            // KLog 会写入日志文件夹中当天的文件
            KLog.e("CrashHandler", "线程 " + thread.getName() + " 发生崩溃\n" + Log.getStackTraceString(ex));
            ToolPhoneInfo.printPhoneInfo();
        } catch (Throwable ignored) {
            // 记录失败也要继续交给原来的处理器
        }
        // When no earlier handler existed, nothing more happens after logging.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
