package com.sylaria.ems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.sylaria.ems.bean.model.LoginInfoModel;
import com.sylaria.ems.ui.activity.login.LoginActivity;
import com.sylaria.ems.ui.activity.main.MainActivity;
import com.sylaria.ems.ui.activity.main.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

/** Logging in through LoginActivity against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** Types the mobile and password and taps 登录; returns the toast shown, if any. */
    private static String tryLogin(Activity login, String mobile, String pwd) {
        Ui.type(login, R.id.et_user, mobile);
        Ui.type(login, R.id.et_pwd, pwd);
        Ui.tap(login, R.id.tv_login);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the login answer and follows it to the main screen. */
    static MainActivity waitForMain(Activity login) {
        Ui.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return Ui.next(login, MainActivity.class);
    }

    @Test
    public void badInputToastsAndSendsNothing() {
        LoginActivity login = LaunchApp.startToLogin();
        assertEquals("请输入手机号", tryLogin(login, "", "abc123"));
        assertEquals("手机号格式不正确", tryLogin(login, "1380000000", "abc123"));
        assertEquals("请输入密码", tryLogin(login, "13800000001", ""));
        assertEquals("密码为6-16位字母和数字组合", tryLogin(login, "13800000001", "123456"));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsServerReason() {
        LoginActivity login = LaunchApp.startToLogin();
        tryLogin(login, "13800000001", "abc124");
        Ui.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        Ui.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
        tryLogin(login, "13900000009", "abc123");
        Ui.waitFor(() -> "账号不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void goodLoginSavesAccountSendsPushIdAndOpensMain() {
        // The push service hands the app its registration id before the user logs in.
        JPushInterface.init(RuntimeEnvironment.getApplication());
        LoginActivity login = LaunchApp.startToLogin();
        String regId = LoginInfoModel.getRegisterId();
        assertTrue(regId.length() > 0);
        tryLogin(login, "13800000001", "abc123");
        waitForMain(login);
        assertTrue(login.isFinishing());
        assertEquals("张经理", LoginInfoModel.getName());
        assertEquals(3, LoginInfoModel.getRole());
        assertEquals("13800000001", LoginInfoModel.getAccount()[0]);
        assertEquals("abc123", LoginInfoModel.getAccount()[1]);
        Ui.waitFor(() -> regId.equals(EmsTestApplication.api.registrationIdOf("13800000001")));
    }

    @Test
    public void savedAccountLogsInByItself() {
        LoginActivity first = LaunchApp.startToLogin();
        tryLogin(first, "13800000002", "abc123");
        waitForMain(first);
        // Back on the login screen (e.g. the session ran out): no typing needed.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13800000002", Ui.text(again, R.id.et_user));
        MainActivity main = waitForMain(again);
        assertEquals("李师傅", LoginInfoModel.getName());
        // A 维修员 gets no repair-staff entry.
        assertEquals(View.GONE, main.findViewById(R.id.ll_repair_personal).getVisibility());
        // A new start of the app goes straight to the main screen.
        Ui.next(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class);
    }
}
