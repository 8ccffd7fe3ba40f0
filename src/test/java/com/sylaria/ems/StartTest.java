package com.sylaria.ems;

import static org.junit.Assert.assertEquals;

import com.sylaria.ems.ui.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: a new user goes from the launcher through the splash screen to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void newUserLandsOnLogin() {
        LoginActivity login = LaunchApp.startToLogin();
        assertEquals(login.getString(R.string.label_login), Ui.text(login, R.id.tv_login));
        assertEquals("", Ui.text(login, R.id.et_user));
    }
}
