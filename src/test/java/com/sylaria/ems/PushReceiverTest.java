/*
 * Drives the app's push receiver with broadcasts shaped like the push service's and checks what
 * each one changes. A registration id is stored in LoginInfoModel and must reach the server at the
 * next login. An opened notification starts an ACTION_VIEW on the androidScheme carried in its
 * extra, and every other action or empty value changes nothing. The push helper builds each Intent
 * for the app's package and idles the main looper, so the receiver has run before any assert. The
 * extra helper builds the doubly encoded JSON payload, and started activities are read back from
 * the Robolectric shadow application.
 */
package com.sylaria.ems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.sylaria.ems.bean.model.LoginInfoModel;
import com.sylaria.ems.ui.activity.login.LoginActivity;
import com.sylaria.ems.ui.activity.main.MainActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** MyReceiver, reached through the manifest by the push service's broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    /**
     * The URI written into the payload's androidScheme and expected back as the data of the
     * started view intent; its id query matches the id 7 that extra writes.
     */
    private static final String SCHEME = "ems://message?id=7";

    @Test
    public void registrationIdIsSentAtNextLogin() {
        push(JPushInterface.ACTION_REGISTRATION_ID, JPushInterface.EXTRA_REGISTRATION_ID, "1a0018970a8b2c3d4e5");
        assertEquals("1a0018970a8b2c3d4e5", LoginInfoModel.getRegisterId());
        LaunchApp.login("13800000001");
        // The login comes after the id is stored, so the server record for this phone number holds
        // the id only if the stored value is sent at login.
        Ui.waitFor(() -> "1a0018970a8b2c3d4e5".equals(EmsTestApplication.api.registrationIdOf("13800000001")));
    }

    @Test
    public void openedNotificationOpensScheme() {
        Application app = RuntimeEnvironment.getApplication();
        // App not running: MainActivity goes beneath the scheme's screen
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, extra(SCHEME));
        Intent view = shadowOf(app).getNextStartedActivity(); // last started comes first
        // When the app is not running, two starts are expected, the view intent and a MainActivity
        // under it; reading both in this order checks each one.
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertView(view);

        // App running: only the scheme's screen
        LaunchApp.login("13800000001");
        // Drops the starts made by the login, so the next reads see only what the second
        // notification opens.
        shadowOf(app).clearNextStartedActivities();
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, extra(SCHEME));
        assertView(shadowOf(app).getNextStartedActivity());
        // A second, empty read shows that MainActivity is not started again while the app runs.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void otherActionsOnlyLog() {
        Application app = RuntimeEnvironment.getApplication();
        push(JPushInterface.ACTION_REGISTRATION_ID, JPushInterface.EXTRA_REGISTRATION_ID, "kept");
        // An empty registration id must not overwrite the stored one, which the last assert checks
        // is still "kept".
        push(JPushInterface.ACTION_REGISTRATION_ID, JPushInterface.EXTRA_REGISTRATION_ID, "");
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "hi");
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_EXTRA, extra(SCHEME));
        // A null value makes push put a boolean true under the key instead of a string.
        push(JPushInterface.ACTION_CONNECTION_CHANGE, JPushInterface.EXTRA_CONNECTION_CHANGE, null);
        // a notification without a scheme opens nothing either
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, extra(""));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("kept", LoginInfoModel.getRegisterId());
    }

    /** Sends a push broadcast to the app, as the push service does, and delivers it. */
    private static void push(String action, String key, String value) {
        Intent intent = new Intent(action).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // A value given as null is sent as a boolean extra, because a null string extra would
        // carry nothing to check.
        if (value != null) {
            intent.putExtra(key, value);
        } else {
            intent.putExtra(key, true);
        }
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // sendBroadcast only queues the delivery; idling the main looper runs the receiver before
        // the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /** The push's extra: JSON whose data field is itself JSON carrying the android scheme. */
    private static String extra(String scheme) {
        return "{\"data\":\"{\\\"androidScheme\\\":\\\"" + scheme + "\\\",\\\"id\\\":7,\\\"iosScheme\\\":\\\"\\\"}\"}";
    }

    private static void assertView(Intent view) {
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Uri equality compares the whole string, so the id query must come through unchanged.
        assertEquals(Uri.parse(SCHEME), view.getData());
    }
}
