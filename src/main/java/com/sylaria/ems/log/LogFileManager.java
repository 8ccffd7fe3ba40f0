/*
 * Appends formatted log lines to one text file per day under a configured directory, and prunes
 * old day files in the background. init must run first: it sets the shared directory that saveLog
 * reads, and until then saveLog only logs a notice and returns. saveLog takes the day from the
 * current timestamp and switches to a new Log<day>.txt file when the day changes. It opens,
 * writes, flushes and closes a writer on each call. cleanLogDir schedules a Timer task that runs
 * at once and then daily, keeping only the newest LOG_FILE_KEEP_COUNT matching files.
 */
package com.sylaria.ems.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sylaria.ems.utils.DateUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LogFileManager {

    /**
     * 日志文件后缀
     */
    public static final String LOG_FILE_EXTENSION = ".txt";
    /**
     * 日志文件命名的前缀
     */
    public static final String LOG_FILE_PREFIX = "Log";
    /**
     * 清理时保留的最新日志文件个数
     */
    public static final int LOG_FILE_KEEP_COUNT = 2;
    /**
     * app内相关log写入到文件的开关
     */
    public static final boolean bOpenSaveLogToFile = true;
    private static Context mContext;
    /**
     * 日志文件路径
     */
    private static String mLogDir = "";
    /**
     * Day key of the file being written, taken from the first eight timestamp characters; empty
     * until this instance's first saveLog.
     */
    private String curDate = "";
    private File curLogFile = null;
    /**
     * The finally block in saveLog closes this and resets it to null, so every call opens a fresh
     * writer.
     */
    private BufferedWriter out = null;

    /**
     * Stores the directory shared by every instance's saveLog and starts a cleanup pass on it at
     * once.
     */
    public static void init(Context context, String logDir) {
        mContext = context;
        mLogDir = logDir;
        cleanLogDir(mLogDir);
    }

    /**
     * 同步记录log写入文件
     */
    public synchronized void saveLog(int pid, int tid, String logType, String tag, String clsName, String detail) {
        // An empty directory means init has not run or was given an empty path, so the entry is
        // dropped.
        if (TextUtils.isEmpty(mLogDir)) {
            Log.d("LogFileManager", "LogFileManager未初始化，暂不可用，直接返回不写文件");
            return;
        }

        File path = new File(mLogDir);
        if (!path.exists()) {
            Log.d("LogFileManager", "saveLogToFile, filePath=" + mLogDir);
            // If the directory cannot be created, for example on missing storage or permission,
            // the entry is dropped and no exception is thrown.
            boolean bMkdir = path.mkdirs();
            if (!bMkdir) {
                Log.d("LogFileManager", "sd卡不可用或者没有权限等原因导致无法创建目录的情况，直接返回不写文件");
                return;
            }
        }

        boolean newWriter = false;

        String curDateTime = DateUtil.getCurrentTimeSpecifyFormat("yyyyMMdd HH:mm:ss.SSS");
        // Entry layout is timestamp, pid-tid, type/tag, class name and detail, separated by
        // spaces; pid 100 and tid 7 give "100-7".
        String saveStr = "" + curDateTime + " " + pid + "-" + tid + " " + logType + "/" + tag + " " + clsName + " " + detail;

        // The yyyyMMdd prefix of the timestamp is the day key; a timestamp shorter than eight
        // characters is used whole.
        String tempDate = curDateTime;
        if (!TextUtils.isEmpty(tempDate) && tempDate.length() >= 8) {
            tempDate = tempDate.substring(0, 8);
        }
        try {

            // Three cases build Log + day + .txt and force a new writer: this instance's first
            // call, a day change since the last call, or a null file reference.
            if (TextUtils.isEmpty(curDate)) {
                curDate = tempDate;
                curLogFile = new File(mLogDir, LOG_FILE_PREFIX + curDate + LOG_FILE_EXTENSION);
                newWriter = true;
            } else {
                if (!curDate.equals(tempDate)) {
                    curDate = tempDate;
                    curLogFile = new File(mLogDir, LOG_FILE_PREFIX + curDate + LOG_FILE_EXTENSION);
                    newWriter = true;
                } else if (curLogFile == null) {
                    curLogFile = new File(mLogDir, LOG_FILE_PREFIX + curDate + LOG_FILE_EXTENSION);
                    newWriter = true;
                }
            }

            // Recreates the file if it vanished between calls, for example after the cleanup task
            // deleted it.
            if (!curLogFile.exists()) {
                curLogFile.createNewFile();
                newWriter = true;
            }

            if (newWriter || out == null) {
                // Append mode keeps the earlier entries of the same day.
                out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(curLogFile, true)));
            }

            // The line break is written before the entry, so each file starts with an empty line
            // and has no trailing line break.
            out.newLine();
            out.write(saveStr);
            out.flush();

        } catch (Exception e) {
            // Failures while creating or writing the file are only logged; the caller never sees
            // an exception.
            Log.e("LogFileManager", "write log file error", e);
        } finally {
            try {
                if (out != null) {
                    out.close();
                    out = null;
                }
            } catch (IOException e) {

                Log.e("LogFileManager", "close BufferedWriter error", e);
            }
        }

    }

    /**
     * 清除历史的日志文件。每24小时检测一下删除文件，只保留最新的2个日志文件。
     */
    public static void cleanLogDir(final String dir) {

        // Deletes all but the newest LOG_FILE_KEEP_COUNT files whose names start with the prefix
        // and end with the suffix.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Log.d("LogFileManager", "进入删除历史的日志文件线程");
                try {
                    File path = new File(dir);
                    if (!path.exists() || !path.isDirectory()) {
                        return;
                    }
                    // Only names starting with Log and ending with .txt are matched, so other
                    // files in the directory are left alone.
                    List<File> fileList = Arrays.asList(path.listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            if (filename.startsWith(LOG_FILE_PREFIX) && filename.endsWith(LOG_FILE_EXTENSION)) {

                                return true;
                            }
                            return false;
                        }
                    }));

                    // Ascending name order puts the oldest day first, because matching names
                    // differ only in the yyyyMMdd part; dashes are removed before comparing.
                    Collections.sort(fileList, new Comparator<File>() {
                        @Override
                        public int compare(File o1, File o2) {
                            String f1 = o1.getName();
                            String f2 = o2.getName();

                            f1 = f1.replace("-", "");
                            f2 = f2.replace("-", "");

                            return f1.compareTo(f2);
                        }
                    });

                    // With five matching files, indices 0 to 2 (5 minus 2) are deleted and the two
                    // newest remain; with two or fewer, nothing is deleted.
                    if (fileList.size() > LOG_FILE_KEEP_COUNT) {

                        // 只保留最新的2个log文件
                        for (int i = 0; i < fileList.size() - LOG_FILE_KEEP_COUNT; i++) {
                            boolean delete = fileList.get(i).delete();
                            Log.d("LogFileManager", "delete log file:" + fileList.get(i).getName() + "|success:" + delete);
                        }
                    }

                } catch (Exception e) {
                    Log.e("LogFileManager", "delete log file error", e);
                }
            }
        };
        Timer timer = new Timer();

        // 24小时执行一次
        timer.scheduleAtFixedRate(task, 0, 24 * 60 * 60 * 1000);
    }
}
