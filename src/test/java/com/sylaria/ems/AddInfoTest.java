/*
 * Robolectric tests that drive the add-device screen end to end. A logged-in MainActivity opens
 * EnterActivity and then AddInfoActivity. Each required field is left empty in turn to check the
 * toast that the save tap shows, and the saved device is then read back from the first row of
 * CheckDataActivity's list. The helpers read Robolectric's global shadow state (latest toast,
 * latest dialog, started-activity queue), so each must run right after the action it inspects. One
 * test works on the asset address table. The other first runs UploadAddressService so the stored
 * table is read, then briefly disturbs the database while the address picker loads.
 */
package com.sylaria.ems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sylaria.ems.app.AppApplication;
import com.sylaria.ems.service.UploadAddressService;
import com.sylaria.ems.ui.activity.checkdata.CheckDataActivity;
import com.sylaria.ems.ui.activity.enter.AddInfoActivity;
import com.sylaria.ems.ui.activity.enter.EnterActivity;
import com.sylaria.ems.ui.activity.enter.SelectCodeActivity;
import com.sylaria.ems.ui.activity.main.MainActivity;

import org.greenrobot.greendao.database.Database;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Entering a new device: code, name, type, repairman, address, then save. */
@RunWith(RobolectricTestRunner.class)
public class AddInfoTest {

    /**
     * Each Ui.next is given the activity that made the previous tap and the class it should have
     * started, so these steps must stay in this order.
     */
    private static AddInfoActivity open(MainActivity main) {
        Ui.tap(main, R.id.ll_enter_info);
        EnterActivity enter = Ui.next(main, EnterActivity.class);
        Ui.tap(enter, R.id.tv_info);
        return Ui.next(enter, AddInfoActivity.class);
    }

    /**
     * Returns the newest toast, which is how the screen reports a missing field. If the tap shows
     * no toast, an older toast's text comes back instead.
     */
    private static String create(AddInfoActivity add) {
        Ui.tap(add, R.id.tv_creates);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Picks the first code near 西湖区 on SelectCodeActivity and hands it back. */
    private static void chooseCode(AddInfoActivity add) {
        // The location is set before the code screen is built, so its code list comes from these
        // coordinates.
        SelectCodeTest.location(true, 30.2594, 120.1304);
        Ui.tap(add, R.id.tv_select_id_code);
        // The same intent object builds SelectCodeActivity and is later passed to receiveResult,
        // which uses it to find the request code for the result.
        Intent asked = shadowOf(add).getNextStartedActivityForResult().intent;
        SelectCodeActivity select = Robolectric.buildActivity(SelectCodeActivity.class, asked).setup().get();
        // The codes load asynchronously, so the row tap waits until at least one is listed.
        Ui.waitFor(() -> SelectCodeTest.codes(select).size() > 0);
        SelectCodeTest.tapRow(select, 0);
        shadowOf(add).receiveResult(asked, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    /** Waits for a dialog other than the loading one, and returns its window's views. */
    private static View dialog() {
        // ProgressDialog is skipped because a loading dialog can be the latest one while data is
        // fetched. Polling goes on until the wanted dialog is showing.
        Ui.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && !(d instanceof ProgressDialog) && d.isShowing();
        });
        // The decor view is returned so callers can look views up by id or walk the dialog's whole
        // tree.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Walks depth-first, parent before children, so pickAddress gets the ListViews in tree order
     * and treats that as the column order.
     */
    private static void views(View view, Class<?> type, List<View> out) {
        if (type.isInstance(view)) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    /** Taps the row reading text in a list. */
    private static void choose(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Binds each row with a null convertView to read its text, so every row view must be a
            // TextView for this cast to work.
            if (text.equals(((TextView) list.getAdapter().getView(i, null, list)).getText().toString())) {
                // The view argument is null and the id equals the position. Idling the main looper
                // lets work posted by the click run before the caller checks the result.
                list.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Fails and names the missing text instead of silently tapping nothing.
        throw new AssertionError(text + " not listed");
    }

    /** Picks one row in each column of the address picker, then 确定. */
    private static void pickAddress(View picker, String... names) {
        List<View> columns = new ArrayList<>();
        views(picker, ListView.class, columns);
        // names[i] goes to the i-th ListView found, so the names must follow the columns' tree
        // order, with no more names than columns.
        for (int i = 0; i < names.length; i++) {
            choose((ListView) columns.get(i), names[i]);
        }
        List<View> texts = new ArrayList<>();
        views(picker, TextView.class, texts);
        // Every TextView that reads 确定 gets clicked, not just the first one.
        for (View t : texts) {
            if ("确定".contentEquals(((TextView) t).getText())) {
                t.performClick();
                ShadowLooper.idleMainLooper();
            }
        }
    }

    /** Name, address and repairman of the newest device in the device list (杭州市 first). */
    private static String newestDevice(MainActivity main) {
        Ui.tap(main, R.id.ll_check_data);
        CheckDataActivity devices = Ui.next(main, CheckDataActivity.class);
        RecyclerView list = devices.findViewById(R.id.rlv_device_list);
        // Waits for at least two rows to be bound, then reads the first row as the newest device.
        Ui.waitFor(() -> list.getChildCount() > 1);
        View row = list.getChildAt(0);
        // Joins the three fields with |, so a test checks them in one assertion, for example
        // 新配电柜|浙江省杭州市西湖区<detail>|王师傅. The address here has no spaces, unlike tv_address.
        return ((TextView) row.findViewById(R.id.tv_check_device_name)).getText() + "|"
                + ((TextView) row.findViewById(R.id.tv_check_address)).getText() + "|"
                + ((TextView) row.findViewById(R.id.tv_check_repairman)).getText();
    }

    @Test
    public void userEntersDeviceFromAssetAddresses() {
        MainActivity main = LaunchApp.login("13800000001");
        AddInfoActivity add = open(main);
        // Confirms the app still holds the asset table's version, so this test runs without the
        // downloaded table.
        assertEquals("1.0.2", AppApplication.getNpsVersion());
        assertEquals("请选择设备编号", create(add));
        chooseCode(add);
        String code = Ui.text(add, R.id.tv_id_code);
        // Only the first nine characters are fixed; the rest depends on which code the list puts
        // first.
        assertEquals("EMS330106", code.substring(0, 9));
        assertEquals("浙江省 杭州市 西湖区", Ui.text(add, R.id.tv_address));
        assertEquals("请输入设备名称", create(add));
        Ui.type(add, R.id.et_device, "新配电柜");
        assertEquals("请选择设备型号", create(add));
        Ui.tap(add, R.id.ll_device_type);
        choose(dialog().findViewById(R.id.lv_picker), "变压器");
        assertEquals("变压器", Ui.text(add, R.id.tv_device_type));
        // The screen's filled-in detail text is kept, cleared to get the missing-detail toast, and
        // then put back, so the saved address ends with it.
        String detail = Ui.text(add, R.id.et_details);
        Ui.type(add, R.id.et_details, "");
        assertEquals("请输入详细地址", create(add));
        Ui.type(add, R.id.et_details, detail);
        Ui.tap(add, R.id.ll_repair);
        choose(dialog().findViewById(R.id.lv_picker), "王师傅");
        assertEquals("王师傅", Ui.text(add, R.id.tv_repair));

        Ui.tap(add, R.id.tv_creates);
        // The activity finishes on a successful save, so the toast is read only after isFinishing
        // turns true.
        Ui.waitFor(add::isFinishing);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        assertEquals("新配电柜|浙江省杭州市西湖区" + detail + "|王师傅", newestDevice(main));
    }

    @Test
    public void repairmanEntersDeviceFromStoredAddresses() {
        // For this account the screen arrives with the repairman filled in and its row not
        // clickable, as the assertions after the sync check.
        MainActivity main = LaunchApp.login("13800000002");
        // UploadAddressService (started with the app) stores the server's 1.0.3 table
        Application app = RuntimeEnvironment.getApplication();
        Intent service;
        // Skips the other services started at launch until it reaches UploadAddressService's
        // intent.
        do {
            service = shadowOf(app).getNextStartedService();
        } while (!UploadAddressService.class.getName().equals(service.getComponent().getClassName()));
        Robolectric.buildService(UploadAddressService.class, service).create();
        Ui.waitFor(() -> "1.0.3".equals(AppApplication.getNpsVersion()));

        AddInfoActivity add = open(main);
        assertEquals("李师傅", Ui.text(add, R.id.tv_repair));
        assertFalse(add.findViewById(R.id.ll_repair).isClickable());
        chooseCode(add);
        assertEquals("浙江省 杭州市 西湖区", Ui.text(add, R.id.tv_address));
        Ui.type(add, R.id.et_device, "新环网柜");
        Ui.tap(add, R.id.ll_device_type);
        choose(dialog().findViewById(R.id.lv_picker), "环网柜");
        // the table unreadable: the waiting dialog closes, and a later tap loads again
        Database db = AppApplication.getAddressDaoSession().getDatabase();
        db.execSQL("ALTER TABLE ADDRESS RENAME TO HIDDEN");
        Ui.tap(add, R.id.ll_address);
        // The renamed table makes the load fail, so the wait ends when the loading dialog closes.
        // The table is renamed back before the next tap.
        Ui.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        db.execSQL("ALTER TABLE HIDDEN RENAME TO ADDRESS");
        // tapped twice while the database is busy: one load, so the picker opens once
        db.beginTransaction();
        Ui.tap(add, R.id.ll_address);
        Ui.tap(add, R.id.ll_address);
        db.endTransaction();
        View picker = dialog();
        // Kept so the final assertion can count how many times this same dialog object was shown.
        Dialog shown = ShadowDialog.getLatestDialog();
        pickAddress(picker, "浙江省", "杭州市", "滨江区");
        assertEquals("浙江省 杭州市 滨江区", Ui.text(add, R.id.tv_address).trim());
        String detail = Ui.text(add, R.id.et_details);

        Ui.tap(add, R.id.tv_creates);
        Ui.waitFor(add::isFinishing);
        assertEquals("新环网柜|浙江省杭州市滨江区" + detail + "|李师傅", newestDevice(main));
        // Collections.frequency counts this object in the shown-dialog list, so a second open of
        // this picker would make the count 2.
        assertEquals(1, Collections.frequency(ShadowDialog.getShownDialogs(), shown));
    }
}
