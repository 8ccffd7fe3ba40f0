/*
 * Runs the app's one-time startup work on a background worker thread. start() sends an explicit
 * intent with the init action, using a foreground start on Android O and later. On those versions
 * onCreate posts a channel and notification so the service can enter the foreground as that kind
 * of start requires. onHandleIntent then runs performInit for that action only. performInit
 * prepares directories, logging and crash handling in every process, and adds crash reporting and
 * push setup only in the main process.
 */
package com.sylaria.ems.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.jpush.android.api.JPushInterface;

import com.sylaria.ems.app.AppApplication;
import com.sylaria.ems.log.CrashHandler;
import com.sylaria.ems.log.KLog;
import com.sylaria.ems.utils.AppDirectoryHelper;
import com.sylaria.ems.utils.ToolPhoneInfo;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 初始化服务，主要初始化一些第三方库
 */

public class InitializeService extends IntentService {

    public static final String CHANNEL_ID = "InitializeService";
    public static final String CHANNEL_NAME = "sylaria";
    private static final String ACTION_INIT_WHEN_APP_CREATE = "com.sylaria.ems.service.action.INIT";

    public InitializeService() {
        super("InitializeService");
    }

    /**
     * Starts this service to perform initialization. If
     * the service is already performing a task this action will be queued.
     * 初始化异步处理
     *
     * @see IntentService
     */
    public static void start(Context context) {
        // The action is what onHandleIntent checks, so an intent to this service without it does
        // nothing.
        Intent intent = new Intent(context, InitializeService.class);
        intent.setAction(ACTION_INIT_WHEN_APP_CREATE);
        intent.setPackage(context.getPackageName());
        // Android O and later limit background service starts, so the service is started as
        // foreground there and must call startForeground soon after, which onCreate does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //创建通道
        NotificationManager mNotificationManager = (NotificationManager) AppApplication.getApp().getSystemService(Context.NOTIFICATION_SERVICE); //获取一个通知管理器
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel must exist before a notification can be built on it; creating it again
            // with the same id is harmless.
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(mChannel);
            Notification notification = new Notification.Builder(getApplicationContext(), CHANNEL_ID).build();
            // The notification id passed to startForeground must not be zero.
            startForeground(Integer.MAX_VALUE, notification);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService can deliver a null intent, so that case and any other action are ignored.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_INIT_WHEN_APP_CREATE.equals(action)) {
                performInit();
            }
        }
    }

    /**
     * 真正进行初始化
     */
    private void performInit() {
        // Directories come first because the logger writes into the app log directory resolved
        // from them.
        KLog.e("performInit", "开始");
        //文件夹初始化
        AppDirectoryHelper.init();
        //KLOG 初始化
        KLog.init(true, this, AppDirectoryHelper.getDir(AppDirectoryHelper.DIR_APP_LOG));
        //崩溃捕获初始化
        CrashHandler.getInstance().init(AppApplication.getApp());
        // 主进程初始化

        String processName = ToolPhoneInfo.getProcessName(InitializeService.this, android.os.Process.myPid());
        // Only the process named after the package is the main process, so other processes of the
        // app, or a null name, skip the Bugly and JPush setup.
        if (processName != null && processName.equals(getPackageName())) {
            initMainProc();
        }
    }

    /**
     * 主进程初始化
     */
    private void initMainProc() {
        // The false argument leaves Bugly's debug mode off.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // 设置调试开关
        JPushInterface.setDebugMode(false);
        // 初始化 JPush
        JPushInterface.init(this);
    }
}
