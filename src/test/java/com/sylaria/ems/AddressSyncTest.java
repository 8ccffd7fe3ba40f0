/*
 * Robolectric tests of the address-table sync. Each one inserts a marker row 旧数据, runs the
 * UploadAddressService start that was queued at app launch, and checks that row and the version
 * AppApplication stores. If EmsTestApplication.api answers with a newer version, the marker row is
 * gone and both AddressUtil and the add-device picker read the new data. If the answer is the same
 * version, the table and the version stay as they were.
 */
package com.sylaria.ems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;

import com.sylaria.ems.app.AppApplication;
import com.sylaria.ems.dao.Address;
import com.sylaria.ems.dao.AddressDao;
import com.sylaria.ems.service.UploadAddressService;
import com.sylaria.ems.ui.activity.enter.AddInfoActivity;
import com.sylaria.ems.ui.activity.enter.EnterActivity;
import com.sylaria.ems.ui.activity.login.LoginActivity;
import com.sylaria.ems.ui.activity.main.MainActivity;
import com.sylaria.ems.utils.AddressUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** UploadAddressService: a new version on the server replaces the address table. */
@RunWith(RobolectricTestRunner.class)
public class AddressSyncTest {

    @Test
    public void newVersionReplacesTableThenPickerReadsIt() {
        AddressDao dao = AppApplication.getAddressDaoSession().getAddressDao();
        // The name is one only this test inserts, so its absence afterwards shows the table was
        // cleared.
        dao.insert(new Address(999999L, "旧数据", 0));
        assertEquals("1.0.2", AppApplication.getNpsVersion());

        runUploadAddressService(); // the server answers 1.0.3
        Ui.waitFor(() -> "1.0.3".equals(AppApplication.getNpsVersion()));
        assertEquals(0, dao.queryBuilder().where(AddressDao.Properties.Name.eq("旧数据")).count());
        // assertEquals on lists checks the order as well as the contents.
        assertEquals(Arrays.asList("北京市", "江苏省", "浙江省"), names(AddressUtil.getProvinces()));
        // getCitiesById takes a province id, and the expected list is what the new table holds
        // under that id.
        assertEquals(Arrays.asList("杭州市", "宁波市"), names(AddressUtil.getCitiesById(330000)));

        // The add-device screen's address picker shows the table's provinces, cities and areas
        AddInfoActivity add = openAddInfo();
        Ui.tap(add, R.id.ll_address);
        // ProgressDialog is excluded because the loading dialog may be the latest one while the
        // table is read.
        Ui.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && !(d instanceof ProgressDialog) && d.isShowing();
        });
        // Ui.screen turns the dialog's views into text, and that whole text becomes the failure
        // message if the next check fails.
        String picker = Ui.screen(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(picker, picker.contains("北京市 北京市 东城区"));
    }

    @Test
    public void sameVersionKeepsTable() {
        // Set before the service runs, so its version check finds nothing newer.
        EmsTestApplication.api.setAddressVersion("1.0.2");
        AddressDao dao = AppApplication.getAddressDaoSession().getAddressDao();
        dao.insert(new Address(999999L, "旧数据", 0));
        runUploadAddressService();
        // nothing to wait for: give the local server's answer a second to arrive
        long until = System.currentTimeMillis() + 1000;
        Ui.waitFor(() -> System.currentTimeMillis() > until);
        // A count of 1 means the marker row is the only row, so nothing was deleted or inserted.
        assertEquals(1, dao.count());
        assertEquals("1.0.2", AppApplication.getNpsVersion());
    }

    /** Runs the UploadAddressService start that AppApplication.onCreate made. */
    private static void runUploadAddressService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        do {
            // Other services started at launch are skipped. Only the first UploadAddressService
            // intent is built, and create() runs just onCreate.
            intent = shadowOf(app).getNextStartedService();
        } while (!UploadAddressService.class.getName().equals(intent.getComponent().getClassName()));
        Robolectric.buildService(UploadAddressService.class, intent).create();
    }

    private static List<String> names(List<Address> list) {
        List<String> names = new ArrayList<>();
        for (Address a : list) {
            names.add(a.getName());
        }
        return names;
    }

    /**
     * Logs in through the form with account 13800000002, then reaches the add-device screen by the
     * same taps AddInfoTest uses.
     */
    private static AddInfoActivity openAddInfo() {
        LoginActivity login = LaunchApp.startToLogin();
        Ui.type(login, R.id.et_user, "13800000002");
        Ui.type(login, R.id.et_pwd, "abc123");
        Ui.tap(login, R.id.tv_login);
        Ui.waitFor(login::isFinishing);
        MainActivity main = Ui.next(login, MainActivity.class);
        Ui.tap(main, R.id.ll_enter_info);
        EnterActivity enter = Ui.next(main, EnterActivity.class);
        Ui.tap(enter, R.id.tv_info);
        return Ui.next(enter, AddInfoActivity.class);
    }
}
