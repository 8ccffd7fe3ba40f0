/*
 * Opens CheckDataDetailActivity from a filtered CheckDataActivity list and checks what it shows
 * for different device statuses and roles. One flow assigns a faulty device to a repairman through
 * the bottom picker and checks the change on the server through EmsTestApplication.api. The same
 * flow also checks the WebView data table and the history and repair entries. open logs in,
 * filters by status index and clicks the first row. It stores the list screen in a static field so
 * a later call in the same test can reuse it with a null mobile.
 */
package com.sylaria.ems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sylaria.ems.bean.entity.TypeAllEntity;
import com.sylaria.ems.ui.activity.checkdata.CheckDataActivity;
import com.sylaria.ems.ui.activity.checkdata.CheckDataDetailActivity;
import com.sylaria.ems.ui.activity.checkdata.RepairDeviceActivity;
import com.sylaria.ems.ui.activity.history.HistoryActivity;
import com.sylaria.ems.ui.activity.main.MainActivity;
import com.sylaria.ems.view.dialog.BottomPickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** CheckDataDetailActivity, opened from a row of CheckDataActivity. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailTest {

    @Test
    public void userAssignsFaultyDeviceAndOpensHistoryAndRepair() {
        // Status index 2 is 故障中 and leaves exactly one device, device 2. Its repairman text is
        // still empty.
        CheckDataDetailActivity detail = open("13800000001", 2, 1);
        assertEquals("2号变压器|2号变压器|浙江省杭州市上城区延安路200号|", Ui.text(detail, R.id.tv_set_title) + "|"
                + Ui.text(detail, R.id.aftv_detail_device_name) + "|" + Ui.text(detail, R.id.tv_detail_address)
                + "|" + Ui.text(detail, R.id.aftv_detail_repairman));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_repair_function).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_assign).getVisibility());

        // the data table: the external H5 page gets the readings through createTable(json)
        WebView web = detail.findViewById(R.id.wv_device_data);
        assertEquals(View.VISIBLE, web.getVisibility());
        // The data table is an external page. Once it has loaded, the activity passes the readings
        // in by calling createTable with a JSON string.
        assertEquals("https://www.ems-h5.example/EmsH5/tabs.html", shadowOf(web).getLastLoadedUrl());
        // Robolectric does not fire page events itself, so onPageFinished is called by hand to
        // trigger the JavaScript call.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // The script itself is the assertion message, so a failure shows what was evaluated.
        assertTrue(js, js.startsWith("createTable(\"") && js.endsWith("\")"));
        // "createTable(" is 12 characters, so the substring keeps only the quoted argument. The
        // first parse unquotes it and the second parses the array: createTable("[…]") gives
        // "\"[…]\"", then "[…]", then a JsonArray.
        JsonArray table = JsonParser.parseString(JsonParser.parseString(js.substring(12, js.length() - 1))
                .getAsString()).getAsJsonArray();
        assertEquals(3, table.size());
        // The third attribute of the first group. Its error field is expected to be 2.
        JsonObject hottest = table.get(0).getAsJsonObject().getAsJsonArray("attributes").get(2).getAsJsonObject();
        assertEquals("温度(℃) 95.5 2", hottest.get("name").getAsString() + " " + hottest.get("value").getAsDouble()
                + " " + hottest.get("error").getAsInt());

        // assign: the staff in the bottom picker, the pick is assigned and shown
        Ui.tap(detail, R.id.tv_assign);
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BottomPickerDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ListView staff = ShadowDialog.getLatestDialog().findViewById(R.id.lv_picker);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < staff.getAdapter().getCount(); i++) {
            names.append(((TypeAllEntity) staff.getAdapter().getItem(i)).getName()).append(' ');
        }
        // The picker lists the three repairmen in this order, each name followed by a space.
        assertEquals("赵师傅 王师傅 李师傅 ", names.toString());
        // Index 1 is 王师傅, who then shows as the repairman.
        staff.performItemClick(null, 1, 1);
        Ui.waitFor(() -> detail.getString(R.string.assign_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("王师傅", Ui.text(detail, R.id.aftv_detail_repairman));
        JsonObject stored = EmsTestApplication.api.deviceById(2);
        // The server's record for device 2 now holds repairman id 3 and status value 5.
        assertEquals("3 5", stored.get("repairmanId").getAsLong() + " " + stored.get("status").getAsInt());
        // back in the list, the fault filter reloads without the assigned device
        shadowOf(list).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);
        // The list is still filtered on 故障中, so after the detail's result the reload finds 0 rows.
        CheckDataTest.loaded(list, 0);

        // history icon: that device's records
        Ui.tap(detail, R.id.iv_set_add);
        HistoryActivity history = Ui.next(detail, HistoryActivity.class);
        RecyclerView rows = history.findViewById(R.id.rlv_history);
        // Waits for the adapter count and for the row's views to be laid out, so the name lookup
        // below does not hit a null view.
        Ui.waitFor(() -> rows.getAdapter().getItemCount() == 1 && rows.getChildCount() == 1
                && rows.getChildAt(0).findViewById(R.id.tv_device_name) != null);
        assertEquals("2号变压器", Ui.text(history, R.id.tv_device_name));

        // repair: RepairDeviceActivity with the device's repair id
        Ui.tap(detail, R.id.tv_repair);
        Intent repair = shadowOf(detail).getNextStartedActivity();
        assertEquals(RepairDeviceActivity.class.getName(), repair.getComponent().getClassName());
        // The extra is 2, the same id the server uses for this device in deviceById(2).
        assertEquals(2L, repair.getLongExtra("repair_id", 0));
    }

    @Test
    public void repairFunctionsByStatusAndRole() {
        // a repairman: repair but no assign on an assigned device
        CheckDataDetailActivity assigned = open("13800000002", 3, 1);
        // Status index 3 (已指派) gives one device, already assigned to 李师傅.
        assertEquals("3号环网柜|李师傅", Ui.text(assigned, R.id.aftv_detail_device_name) + "|"
                + Ui.text(assigned, R.id.aftv_detail_repairman));
        assertEquals(View.VISIBLE, assigned.findViewById(R.id.ll_repair_function).getVisibility());
        // This account can repair but has no assign button.
        assertEquals(View.GONE, assigned.findViewById(R.id.tv_assign).getVisibility());
        // a normal device offers no repair functions
        CheckDataDetailActivity normal = open(null, 1, 13);
        // Status index 1 (正常) gives 13 rows, and the first is 25号开关站.
        assertEquals("25号开关站", Ui.text(normal, R.id.aftv_detail_device_name));
        assertEquals(View.GONE, normal.findViewById(R.id.ll_repair_function).getVisibility());
    }

    /**
     * Set only when open is given a mobile. A later open(null, …) reuses this screen, so it needs
     * an earlier call with a mobile.
     */
    private static CheckDataActivity list;

    /** Logs in (null: already in the list), picks a status in the list (index) and opens its first row. */
    private static CheckDataDetailActivity open(String mobile, int status, int rows) {
        if (mobile != null) {
            MainActivity main = LaunchApp.login(mobile);
            Ui.tap(main, R.id.ll_check_data);
            list = Ui.next(main, CheckDataActivity.class);
            // The first page (15 rows) has to be loaded before a status pick, or the pick's reload
            // could be mixed up with it.
            CheckDataTest.loaded(list, 15);
        }
        CheckDataTest.pick(list.findViewById(R.id.ns_status), status);
        CheckDataTest.loaded(list, rows);
        RecyclerView devices = list.findViewById(R.id.rlv_device_list);
        // Clicks the first row only after the filtered count has settled, so the row belongs to
        // the filtered list.
        devices.findViewHolderForAdapterPosition(0).itemView.performClick();
        CheckDataDetailActivity detail = Ui.next(list, CheckDataDetailActivity.class);
        // The detail is filled in asynchronously; a non-empty device name means it has arrived.
        Ui.waitFor(() -> Ui.text(detail, R.id.aftv_detail_device_name).length() > 0);
        return detail;
    }
}
