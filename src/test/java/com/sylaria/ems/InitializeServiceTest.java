/*
 * Checks what InitializeService does after the application queues it: it creates the appLog
 * folder, sends KLog lines to a file for each day, installs a default uncaught-exception handler
 * that writes the crash and then passes it on, sets up Bugly, and starts push registration. The
 * test installs a recording handler before the service runs, so the service's handler chains to
 * it. The process-wide handler is put back in finally. runStartedService takes the queued start
 * intent and runs the IntentService on the test thread. A second run under a faked non-main
 * process name must send no new broadcasts.
 */
package com.sylaria.ems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.sylaria.ems.bean.model.LoginInfoModel;
import com.sylaria.ems.log.KLog;
import com.sylaria.ems.service.InitializeService;
import com.sylaria.ems.utils.DateUtil;
import com.tencent.bugly.crashreport.CrashReport;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** InitializeService as AppApplication starts it: folders, log file, crash handler, Bugly, push. */
@RunWith(RobolectricTestRunner.class)
public class InitializeServiceTest {

    @Test
    public void initWritesLogsAndCrashesAndStartsSdksInMainProcessOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Saved so the JVM-wide default handler can be restored after the test; otherwise the
        // recording lambda and the service's handler would stay installed for later tests in the
        // same runner.
        Thread.UncaughtExceptionHandler system = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handedOn = Collections.synchronizedList(new ArrayList<>());
        // Installed before the service runs, so this recording handler is the previous handler
        // when the service installs its own; handedOn then shows whether a crash is passed along.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
        try {
            runStartedService(app);

            File logDir = new File(app.getExternalFilesDir(null), "appLog");
            assertTrue(logDir.isDirectory());
            // KLog lines go into the day's file, e.g. Log20250101.txt
            KLog.i("line-for-the-day-file");
            File today = new File(logDir, "Log" + DateUtil.getCurrentTimeSpecifyFormat("yyyyMMdd") + ".txt");
            assertTrue(read(today).contains("line-for-the-day-file"));

            // An uncaught exception is written to that file, then handed to the previous handler
            RuntimeException crash = new RuntimeException("crash-for-the-log");
            // Calls the current default handler directly instead of throwing, so the crash reaches
            // the service's handler on the test thread without ending the test.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertTrue(read(today).contains("crash-for-the-log"));
            assertTrue(handedOn.contains(crash));

            // Main process: Bugly is set up and the push stand-in's id reaches MyReceiver
            assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
            // Runs posted main-looper work so the registration id can reach MyReceiver and be
            // stored in LoginInfoModel before the comparison.
            ShadowLooper.idleMainLooper();
            assertEquals(JPushInterface.getRegistrationID(app), LoginInfoModel.getRegisterId());

            // In another process (e.g. the push one) the push stand-in is not started again
            ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
            // Reports the current pid under the package name plus :pushcore, so the service's
            // process check sees a process other than the main one.
            shadowOf(am).setProcesses(Collections.singletonList(new ActivityManager.RunningAppProcessInfo(
                    app.getPackageName() + ":pushcore", android.os.Process.myPid(), null)));
            // Broadcast count taken before the second run; an equal count afterwards shows that
            // push was not started again.
            int broadcasts = shadowOf(app).getBroadcastIntents().size();
            // Empties the queue so that runStartedService picks up the start issued on the next
            // line and not an older one.
            shadowOf(app).clearStartedServices();
            InitializeService.start(app);
            runStartedService(app);
            assertEquals(broadcasts, shadowOf(app).getBroadcastIntents().size());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(system);
        }
    }

    /** Runs the InitializeService start that AppApplication.onCreate made. */
    private static void runStartedService(Application app) {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(InitializeService.class.getName(), intent.getComponent().getClassName());
        // Builds the IntentService with the queued intent and calls handleIntent directly, so all
        // initialisation has finished before the caller's asserts.
        Robolectric.buildIntentService(InitializeService.class, intent).create().handleIntent();
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
