/*
 * Covers the forgotten-password screen started from LoginActivity. openWithCaptcha types the
 * mobile, requests a captcha and waits until the server has one for it, so tests can read the real
 * code from EmsTestApplication.api. One test resets the password and feeds the screen's result
 * back to the login screen, then logs in with the new password. The other runs the 60-second
 * countdown and each form check in order, then a wrong captcha and an unknown mobile.
 */
package com.sylaria.ems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;

import com.sylaria.ems.ui.activity.login.ForgetActivity;
import com.sylaria.ems.ui.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Resetting a forgotten password with a captcha (ForgetActivity), then logging in with it. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

    /**
     * An existing account, so the captcha request for it succeeds.
     */
    private static final String MOBILE = "13800000002";

    /** From the login screen's 忘记密码 link to ForgetActivity, with the captcha requested. */
    private static ForgetActivity openWithCaptcha(LoginActivity login) {
        Ui.tap(login, R.id.tv_forget);
        // The login screen starts ForgetActivity for a result with request code 2.
        assertEquals(0x2, shadowOf(login).peekNextStartedActivityForResult().requestCode);
        ForgetActivity forget = Ui.next(login, ForgetActivity.class);
        Ui.type(forget, R.id.et_phone, MOBILE);
        Ui.tap(forget, R.id.btn_code);
        // The captcha is created on the server, so waiting for it also waits for the request to
        // finish.
        Ui.waitFor(() -> EmsTestApplication.api.captchaFor(MOBILE) != null);
        return forget;
    }

    private static String reset(Activity forget, String captcha, String pwd, String sure) {
        Ui.type(forget, R.id.et_captcha, captcha);
        Ui.type(forget, R.id.et_new_pwd, pwd);
        Ui.type(forget, R.id.et_sure_pwd, sure);
        Ui.tap(forget, R.id.tv_login);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void resetWithCaptchaThenLogInWithNewPassword() {
        LoginActivity login = LaunchApp.startToLogin();
        ForgetActivity forget = openWithCaptcha(login);
        Button code = forget.findViewById(R.id.btn_code);
        // Accepts 60 or 59 because a second may pass before the text is read.
        assertTrue(code.getText().toString().matches("(60|59)秒后重试"));
        // The button stays unclickable while the countdown runs.
        assertFalse(code.isClickable());

        reset(forget, EmsTestApplication.api.captchaFor(MOBILE), "new123", "new123");
        Ui.waitFor(forget::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        ShadowActivity result = shadowOf(forget);
        // The reset reports RESULT_OK, and its result intent carries the mobile back.
        assertEquals(Activity.RESULT_OK, result.getResultCode());

        // The login screen gets the mobile back, and the new password logs in.
        shadowOf(login).receiveResult(forget.getIntent(), result.getResultCode(),
                result.getResultIntent());
        // Only the mobile comes back; the password field is typed next.
        assertEquals(MOBILE, Ui.text(login, R.id.et_user));
        Ui.type(login, R.id.et_pwd, "new123");
        Ui.tap(login, R.id.tv_login);
        LoginTest.waitForMain(login);
    }

    @Test
    public void countdownChecksAndWrongCaptcha() {
        ForgetActivity forget = openWithCaptcha(LaunchApp.startToLogin());
        Button code = forget.findViewById(R.id.btn_code);
        // After 30 seconds the text shows 30 or 29, allowing for a tick on the boundary.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertTrue(code.getText().toString().matches("(30|29)秒后重试"));
        // 30 + 31 = 61 seconds, past the 60-second countdown, so the button is back to its first
        // text and clickable.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertEquals("获取验证码", code.getText().toString());
        assertTrue(code.isClickable());

        String captcha = EmsTestApplication.api.captchaFor(MOBILE);
        // Each line leaves exactly one field invalid. The toasts show the checks run captcha, new
        // password, password rule, confirmation, then match.
        assertEquals("请输入验证码", reset(forget, "", "new123", "new123"));
        assertEquals("请输入新密码", reset(forget, captcha, "", "new123"));
        assertEquals("密码为6-16位字母和数字组合", reset(forget, captcha, "123456", "123456"));
        assertEquals("请输入确认密码", reset(forget, captcha, "new123", ""));
        assertEquals("两次输入的密码不一致", reset(forget, captcha, "new123", "new124"));
        assertFalse(forget.isFinishing());
        // Chooses a six-digit code that differs from the real one, whatever the server issued.
        String wrong = captcha.equals("000000") ? "111111" : "000000";
        reset(forget, wrong, "new123", "new123");
        Ui.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused captcha leaves the form open.
        assertFalse(forget.isFinishing());

        // A captcha for an unknown mobile fails with a toast.
        Ui.type(forget, R.id.et_phone, "13900000009");
        // 13900000009 has no account, so the server refuses the captcha request.
        Ui.tap(forget, R.id.btn_code);
        Ui.waitFor(() -> "获取验证码失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
