/*
 * Tests the settings screen reached from the main screen's ll_back view: its version and user
 * name, the protocol link, the password change and logout. Each test logs in through LaunchApp,
 * taps ll_back and builds the started activity with Ui.next. The change helper fills the three
 * password fields and returns the latest toast, so checks that send nothing can be asserted at
 * once, while server answers need Ui.waitFor. Confirmed logout empties the stored account, uid and
 * token and finishes both the settings and main screens.
 */
package com.sylaria.ems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.sylaria.ems.bean.model.LoginInfoModel;
import com.sylaria.ems.ui.activity.login.CheckPwdActivity;
import com.sylaria.ems.ui.activity.login.LoginActivity;
import com.sylaria.ems.ui.activity.main.MainActivity;
import com.sylaria.ems.ui.activity.setting.SettingActivity;
import com.sylaria.ems.ui.activity.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen (SettingActivity) of a logged-in 张经理. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Returns whatever toast was shown last; when the tap shows none, an earlier toast comes back.
     */
    private static String change(Activity screen, String old, String pwd, String sure) {
        Ui.type(screen, R.id.et_pwd, old);
        Ui.type(screen, R.id.et_new_pwd, pwd);
        Ui.type(screen, R.id.et_sure_pwd, sure);
        Ui.tap(screen, R.id.tv_check_pwd);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps 退出登录 and answers the dialog; returns the dialog. */
    private static Dialog logout(SettingActivity settings, boolean confirm) {
        Ui.tap(settings, R.id.tv_out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checks that the dialog is the logout confirmation before clicking; the click is not
        // followed by a looper idle.
        assertEquals("确定退出登录吗？", ((android.widget.TextView) dialog.findViewById(R.id.tv_exit_title)).getText());
        // confirm clicks the confirm view, otherwise cancel; the dialog is returned so the caller
        // can check it was dismissed.
        dialog.findViewById(confirm ? R.id.tv_exit_confirm : R.id.tv_exit_cancel).performClick();
        return dialog;
    }

    @Test
    public void showsVersionAndNameAndOpensProtocol() {
        MainActivity main = LaunchApp.login("13800000001");
        Ui.tap(main, R.id.ll_back);
        SettingActivity settings = Ui.next(main, SettingActivity.class);
        // The shown version must equal the build's VERSION_NAME, and the protocol page arrives in
        // the web_protocol extra.
        assertEquals(BuildConfig.VERSION_NAME, Ui.text(settings, R.id.tv_version));
        assertEquals("张经理", Ui.text(settings, R.id.user_name));
        Ui.tap(settings, R.id.ll_protocol);
        WebViewActivity web = Ui.next(settings, WebViewActivity.class);
        assertTrue(web.getIntent().getStringExtra("web_protocol").endsWith("protocol_xj.html"));
    }

    @Test
    public void changePasswordThenLogInWithIt() {
        MainActivity main = LaunchApp.login("13800000001");
        Ui.tap(main, R.id.ll_back);
        SettingActivity settings = Ui.next(main, SettingActivity.class);
        Ui.tap(settings, R.id.ll_change_pwd);
        CheckPwdActivity pwd = Ui.next(settings, CheckPwdActivity.class);
        // The checks, in order; none sends anything.
        assertEquals("请输入原密码", change(pwd, "", "", ""));
        assertEquals("密码为6-16位字母和数字组合", change(pwd, "abcdef", "", ""));
        assertEquals("请输入新密码", change(pwd, "abc123", "", ""));
        assertEquals("密码为6-16位字母和数字组合", change(pwd, "abc123", "12345", ""));
        assertEquals("新密码不能与原密码相同", change(pwd, "abc123", "abc123", ""));
        assertEquals("请再次输入新密码", change(pwd, "abc123", "new123", ""));
        assertEquals("密码为6-16位字母和数字组合", change(pwd, "abc123", "new123", "new"));
        assertEquals("两次输入的密码不一致", change(pwd, "abc123", "new123", "new124"));
        // A wrong old password shows the server's reason and keeps the screen.
        change(pwd, "abc124", "new123", "new123");
        Ui.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pwd.isFinishing());
        // The right old password finishes the screen, and the success toast follows.
        change(pwd, "abc123", "new123", "new123");
        Ui.waitFor(pwd::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // After logout the server refuses the old password, and only the new one reaches the main
        // screen.
        logout(settings, true);
        LoginActivity login = Ui.next(settings, LoginActivity.class);
        Ui.type(login, R.id.et_user, "13800000001");
        Ui.type(login, R.id.et_pwd, "abc123");
        Ui.tap(login, R.id.tv_login);
        Ui.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        Ui.type(login, R.id.et_pwd, "new123");
        Ui.tap(login, R.id.tv_login);
        LoginTest.waitForMain(login);
    }

    @Test
    public void logoutClearsAccountAndClosesScreens() {
        MainActivity main = LaunchApp.login("13800000001");
        Ui.tap(main, R.id.ll_back);
        SettingActivity settings = Ui.next(main, SettingActivity.class);
        // Cancel closes the dialog and keeps both the screen and the saved account.
        Dialog dialog = logout(settings, false);
        assertFalse(dialog.isShowing());
        assertFalse(settings.isFinishing());
        assertEquals("13800000001", LoginInfoModel.getAccount()[0]);

        // Confirm leaves both account entries, uid and token as empty strings, not null, and
        // finishes both screens.
        logout(settings, true);
        assertEquals("", LoginInfoModel.getAccount()[0]);
        assertEquals("", LoginInfoModel.getAccount()[1]);
        assertEquals("", LoginInfoModel.getUid());
        assertEquals("", LoginInfoModel.getToken());
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
        // The login screen waits for the user instead of logging in again.
        LoginActivity login = Ui.next(settings, LoginActivity.class);
        // An always-true wait just idles the main looper once, giving the login screen a chance to
        // act before the check that it started nothing.
        Ui.waitFor(() -> true);
        assertEquals("", Ui.text(login, R.id.et_user));
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }
}
