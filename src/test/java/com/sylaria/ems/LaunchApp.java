package com.sylaria.ems;

import android.Manifest;
import android.app.Activity;

import com.sylaria.ems.ui.activity.login.LoginActivity;
import com.sylaria.ems.ui.activity.main.MainActivity;
import com.sylaria.ems.ui.activity.main.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The start: Android's part under Robolectric. Starts the stand-in servers (through
 * EmsTestApplication), launches SplashActivity as a new user would, follows it to the login
 * screen and prints that screen. Run by the README's start command, not by the default tests.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    /** Launches the app with no saved account and returns the screen it lands on. */
    public static LoginActivity startToLogin() {
        // The user agrees to the permissions SplashActivity asks for.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return Ui.next(splash, LoginActivity.class);
    }

    /** Logs in with a seeded account (password abc123) through the login screen. */
    public static MainActivity login(String mobile) {
        return login(mobile, "abc123");
    }

    /** Logs in through the login screen and returns the main screen it opens. */
    public static MainActivity login(String mobile, String password) {
        LoginActivity login = startToLogin();
        Ui.type(login, R.id.et_user, mobile);
        Ui.type(login, R.id.et_pwd, password);
        Ui.tap(login, R.id.tv_login);
        Ui.waitFor(login::isFinishing);
        return Ui.next(login, MainActivity.class);
    }

    @Test
    public void launch() {
        System.out.println("EMS API stand-in: " + com.sylaria.ems.http.UrlConstant.BASE_URL);
        // -Dlogin=MOBILE:PASSWORD logs in with that account and shows the main screen instead.
        String account = System.getProperty("login");
        Activity screen = account == null ? startToLogin()
                : login(account.split(":")[0], account.split(":")[1]);
        Ui.waitFor(() -> true);
        System.out.println("== " + screen.getClass().getSimpleName());
        System.out.print(Ui.screen(screen.getWindow().getDecorView()));
    }
}
