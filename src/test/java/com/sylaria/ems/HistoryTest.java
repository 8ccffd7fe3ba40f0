/*
 * Opens the repair history list from the main screen as 13800000001 and checks its paging, row
 * contents and the record detail with photos. It also checks that a row left behind after a failed
 * refresh opens nothing, and that extras without a device id still load all records. Loads are
 * asynchronous, so loaded polls the refresh layout and the adapter count. Scrolling and pull-up
 * reuse CheckDataTest's helpers. Failures are forced by pointing NetClient at a closed local port,
 * and the base URL is set back before the next load.
 */
package com.sylaria.ems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.personal.framework.http.NetClient;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.sylaria.ems.http.UrlConstant;
import com.sylaria.ems.ui.activity.history.HistoryActivity;
import com.sylaria.ems.ui.activity.history.HistoryInfoActivity;
import com.sylaria.ems.ui.activity.history.PhotoActivity;
import com.sylaria.ems.ui.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** HistoryActivity (all records, paged) and HistoryInfoActivity. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Test
    public void allRecordsPageAndOpenRecordWithPhotos() {
        // Returns only after the first page of 15 records has loaded.
        HistoryActivity history = open();
        // newest first; an open fault has no finish time
        View first = CheckDataTest.rowAt(list(history), 0);
        assertEquals("13号变压器 故障中", text(first, R.id.tv_device_name) + " " + text(first, R.id.tv_status));
        // The fault time is shown in the form yyyy-MM-dd HH:mm:ss.
        assertTrue(text(first, R.id.tv_fault_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // An open fault hides the whole finish-time row, not just its text.
        assertEquals(View.GONE, first.findViewById(R.id.ll_finish_time).getVisibility());

        // a load-more that fails skips no page
        NetClient.setBaseUrl("http://127.0.0.1:1");
        // The failed load-more keeps 15 rows and does not move the page counter.
        CheckDataTest.pullUp(list(history));
        loaded(history, 15);
        NetClient.setBaseUrl(UrlConstant.BASE_URL);
        CheckDataTest.pullUp(list(history));
        // 15 + 6 = 21 rows once the second page loads.
        loaded(history, 21);
        assertEquals("14号开关站", text(CheckDataTest.rowAt(list(history), 20), R.id.tv_device_name));

        // a repaired record: times, status, content and its two photos
        View fixed = CheckDataTest.rowAt(list(history), 7);
        // Row 7 of the 21 is the repaired record with photos.
        assertEquals("5号配电柜 已修复", text(fixed, R.id.tv_device_name) + " " + text(fixed, R.id.tv_status));
        fixed.performClick();
        HistoryInfoActivity info = Ui.next(history, HistoryInfoActivity.class);
        Ui.waitFor(() -> Ui.text(info, R.id.tv_status).length() > 0);
        assertEquals("5号配电柜|李师傅|已修复|更换熔断器后恢复供电", Ui.text(info, R.id.tv_set_title) + "|"
                + Ui.text(info, R.id.tv_repairman) + "|" + Ui.text(info, R.id.tv_status) + "|"
                + Ui.text(info, R.id.tv_repair_content));
        // The detail shows the same fault and finish times as the list row.
        assertEquals(text(fixed, R.id.tv_fault_time) + " " + text(fixed, R.id.tv_finish_time),
                Ui.text(info, R.id.tv_fault_time) + " " + Ui.text(info, R.id.tv_finish_time));
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_finish_time).getVisibility());
        RecyclerView photos = info.findViewById(R.id.rlv_repair_phone);
        // Two photos belong to this record.
        assertEquals(2, photos.getAdapter().getItemCount());

        // a photo opens PhotoActivity on that photo
        CheckDataTest.rowAt(photos, 1).performClick();
        PhotoActivity photo = Ui.next(info, PhotoActivity.class);
        // Row 1 is the second of two photos, hence "2/2".
        assertEquals("2/2", Ui.text(photo, R.id.tv_photo_index));

        // an open fault: no finish time, content or photos
        CheckDataTest.rowAt(list(history), 0).performClick();
        HistoryInfoActivity open = Ui.next(history, HistoryInfoActivity.class);
        Ui.waitFor(() -> Ui.text(open, R.id.tv_status).length() > 0);
        assertEquals("13号变压器 故障中", Ui.text(open, R.id.tv_set_title) + " " + Ui.text(open, R.id.tv_status));
        // For an open fault the finish time, repair content and photo list are all GONE.
        for (int id : new int[]{R.id.ll_finish_time, R.id.ll_repair_content, R.id.rlv_repair_phone}) {
            assertEquals(View.GONE, open.findViewById(id).getVisibility());
        }

        // a refresh that fails shows no row whose record is gone: a tap there opens nothing
        SmartRefreshLayout srl = history.findViewById(R.id.srl_history);
        NetClient.setBaseUrl("http://127.0.0.1:1");
        // autoRefresh starts a pull-down refresh against the closed port, so it fails.
        srl.autoRefresh();
        Ui.waitFor(() -> srl.getState() == RefreshState.None);
        // Gives the list time to redraw after the failed refresh before the tap.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        list(history).getChildAt(0).performClick();
        // No activity is started, so the leftover row has no record behind it.
        assertNull(shadowOf(history).getNextStartedActivity());

        // extras without a device id: all records
        NetClient.setBaseUrl(UrlConstant.BASE_URL);
        // The extras hold only "from", with no device id.
        Intent other = new Intent(history, HistoryActivity.class).putExtra("from", "main");
        // A screen built directly with these extras loads the first page of all records.
        loaded(Robolectric.buildActivity(HistoryActivity.class, other).setup().get(), 15);
    }

    /** Logs in as the manager and opens 巡检历史 from the main screen, first page shown. */
    static HistoryActivity open() {
        MainActivity main = LaunchApp.login("13800000001");
        Ui.tap(main, R.id.ll_repair_history);
        HistoryActivity history = Ui.next(main, HistoryActivity.class);
        loaded(history, 15);
        return history;
    }

    static void loaded(HistoryActivity history, int rows) {
        SmartRefreshLayout srl = history.findViewById(R.id.srl_history);
        // Settled means an idle refresh layout and exactly this many rows.
        Ui.waitFor(() -> srl.getState() == RefreshState.None && list(history).getAdapter().getItemCount() == rows);
    }

    static RecyclerView list(HistoryActivity history) {
        return history.findViewById(R.id.rlv_history);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
