package com.sylaria.ems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.sylaria.ems.app.AppApplication;
import com.sylaria.ems.service.InitializeService;
import com.sylaria.ems.service.UploadAddressService;
import com.sylaria.ems.ui.activity.login.LoginActivity;
import com.sylaria.ems.ui.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** AppApplication.onCreate starts the program's parts and keeps the set of live activities. */
@RunWith(RobolectricTestRunner.class)
public class AppStartupTest {

    @Test
    public void startsItsPartsAndKeepsLiveActivities() {
        Application app = RuntimeEnvironment.getApplication();
        // Both services are started, the address database is open, location service made
        assertEquals(InitializeService.class.getName(), nextService(app));
        assertEquals(UploadAddressService.class.getName(), nextService(app));
        assertEquals(0, AppApplication.getAddressDaoSession().getAddressDao().count());
        assertNotNull(AppApplication.getApp().mLocationService);

        // NetClient reaches the server: the login goes through
        MainActivity main = LaunchApp.login("13800000001");
        assertTrue(AppApplication.getApp().getActivity().contains(main));
    }

    private static String nextService(Application app) {
        return shadowOf(app).getNextStartedService().getComponent().getClassName();
    }
}
