/*
 * Drives CheckDataActivity through its real UI under Robolectric. It logs in with LaunchApp, opens
 * the screen from the main menu or from a city card, then checks the device list after each
 * spinner pick, pull-up load and detail result. Loads finish asynchronously, so every check goes
 * through loaded, which polls until the refresh layout is idle and the adapter holds an exact row
 * count. Each row is read back as one string of its texts plus the status colour. Spinners are
 * driven by touch events on the spinner and item clicks on the popup's ListView. DeviceDetailTest
 * and HistoryTest reuse loaded, pick, rowAt and pullUp.
 */
package com.sylaria.ems;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.personal.framework.http.NetClient;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.sylaria.ems.http.UrlConstant;
import com.sylaria.ems.ui.activity.checkdata.CheckDataActivity;
import com.sylaria.ems.ui.activity.login.LoginActivity;
import com.sylaria.ems.ui.activity.main.MainActivity;
import com.sylaria.ems.view.nicespinner.NiceSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** CheckDataActivity: devices by city, area and status, 15 a page. */
@RunWith(RobolectricTestRunner.class)
public class CheckDataTest {

    @Test
    public void mainEntryFiltersAndPagesDevices() {
        MainActivity main = LaunchApp.login("13800000001");
        Ui.tap(main, R.id.ll_check_data);
        CheckDataActivity screen = Ui.next(main, CheckDataActivity.class);
        RecyclerView list = screen.findViewById(R.id.rlv_device_list);
        NiceSpinner cities = screen.findViewById(R.id.ns_cities);
        NiceSpinner areas = screen.findViewById(R.id.ns_area);
        NiceSpinner status = screen.findViewById(R.id.ns_status);
        // 15 is the page size, so a count of 15 means only page 1 has been loaded.
        loaded(screen, 15);
        // Opened from the menu, the title is hidden and all three spinners show.
        // cityCardShowsThatCityOnly checks the other path.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_set_title).getVisibility());
        // Unlike area and status, the city spinner has no 全部 entry, so the first city is selected
        // from the start.
        assertEquals("[杭州市, 宁波市, 南京市, 苏州市, 北京市]", options(cities).toString());
        assertEquals("[全部, 上城区, 拱墅区, 西湖区, 滨江区]", options(areas).toString());
        assertEquals("[全部, 正常, 故障中, 已指派, 已修复, 无法修复]", options(status).toString());
        assertEquals("25号开关站, 浙江省杭州市上城区解放路25号, 李师傅, 正常, #2E9E48", row(list, 0));

        // load-more appends the last page; on the last page nothing more is asked
        NetClient.setBaseUrl("http://127.0.0.1:1");
        // Port 1 on the local host refuses connections, so this load-more fails.
        pullUp(list);
        // The count stays at 15, and the next good load still brings page 2, not page 3.
        loaded(screen, 15); // a failed one skips no page
        // Points the client back at the configured server so the next pull-up succeeds.
        NetClient.setBaseUrl(UrlConstant.BASE_URL);
        pullUp(list);
        // 15 rows from page 1 plus 2 on page 2 gives 17. Page 2 is also the last page.
        loaded(screen, 17);
        assertEquals("1号配电柜, 浙江省杭州市上城区解放路100号, 李师傅, 正常, #2E9E48", row(list, 16));
        pullUp(list);
        // A pull-up after the last page adds nothing and the list settles at 17.
        loaded(screen, 17);
        // a change made in a device's detail reloads the list from page 1
        rowAt(list, 16).performClick();
        // Hands the detail screen's RESULT_OK straight to CheckDataActivity without running the
        // detail. The list reloads and is back to one page of 15.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, null);
        loaded(screen, 15);

        // area, then status narrow the list from page 1
        pick(areas, 3);
        // Index 3 of the area list is 西湖区, which has 3 devices in 杭州市.
        loaded(screen, 3);
        assertEquals("5号配电柜, 浙江省杭州市西湖区学院路77号, 李师傅, 已修复, #1E88E5", row(list, 0));
        pick(status, 3);
        // Status index 3 (已指派) together with 西湖区 leaves a single device.
        loaded(screen, 1);
        assertEquals("3号环网柜, 浙江省杭州市西湖区文三路90号, 李师傅, 已指派, #FB8C00", row(list, 0));

        // another city resets area and status to 全部
        pick(cities, 1);
        // Index 1 is 宁波市. Area and status go back to 全部, so every device of that city is listed (2
        // rows).
        loaded(screen, 2);
        assertEquals("[全部, 海曙区, 江北区, 鄞州区]", options(areas).toString());
        assertEquals("全部|全部", areas.getText() + "|" + status.getText());
        assertEquals("6号变压器, 浙江省宁波市海曙区中山西路12号, 王师傅, 无法修复, #8E24AA", row(list, 1));
        pick(status, 2);
        // Status index 2 (故障中) matches nothing in 宁波市. An empty result must still leave the
        // refresh layout idle with 0 rows.
        loaded(screen, 0);
    }

    @Test
    public void cityCardShowsThatCityOnly() {
        MainActivity main = LaunchApp.login("13800000001");
        RecyclerView cards = main.findViewById(R.id.rlv_overview);
        // Five cards, one per city, in the same order as the city spinner.
        Ui.waitFor(() -> cards.getAdapter().getItemCount() == 5);
        // Lets the RecyclerView lay out its cards so a view holder exists at position 2.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Position 2 is the third city, 南京市, as the title check below confirms.
        cards.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.cv_city_overview).performClick();
        CheckDataActivity screen = Ui.next(main, CheckDataActivity.class);
        loaded(screen, 2);
        assertEquals("南京市", Ui.text(screen, R.id.tv_set_title));
        assertEquals(View.GONE, screen.findViewById(R.id.ns_cities).getVisibility());
        assertEquals("[全部, 玄武区, 秦淮区, 鼓楼区]", options(screen.findViewById(R.id.ns_area)).toString());
        RecyclerView list = screen.findViewById(R.id.rlv_device_list);
        assertEquals("9号开关站, 江苏省南京市鼓楼区北京西路8号, 赵师傅, 正常, #2E9E48", row(list, 0));
        // The repairman field is blank here, so an unassigned device shows an empty name.
        assertEquals("8号环网柜, 江苏省南京市玄武区中山路1号, , 故障中, #E53935", row(list, 1));
    }

    /** Waits until the list has settled with this many rows. */
    static void loaded(CheckDataActivity screen, int rows) {
        RecyclerView list = screen.findViewById(R.id.rlv_device_list);
        SmartRefreshLayout srl = screen.findViewById(R.id.srl_check_data);
        // Both conditions are needed. A matching count can still be the old data while a load
        // runs, and an idle layout can still show the old rows.
        Ui.waitFor(() -> srl.getState() == RefreshState.None
                && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == rows);
    }

    /** A row as shown: name, address, repairman, status text and its colour. */
    private static String row(RecyclerView list, int position) {
        View row = rowAt(list, position);
        StringBuilder out = new StringBuilder();
        // Fields are joined in this order, each followed by ", ". The status colour therefore
        // comes last, after the status text.
        for (int id : new int[]{R.id.tv_check_device_name, R.id.tv_check_address, R.id.tv_check_repairman,
                R.id.tv_check_status}) {
            out.append(((TextView) row.findViewById(id)).getText()).append(", ");
        }
        int colour = ((TextView) row.findViewById(R.id.tv_check_status)).getCurrentTextColor();
        // Masking drops the alpha byte: for example 0xFF2E9E48 becomes "#2E9E48".
        return out + String.format("#%06X", colour & 0xFFFFFF);
    }

    /** The row shown at this position, scrolled into view. */
    static View rowAt(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for rows not laid out, so the row is
        // scrolled in first. The short idle then runs the layout.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the spinner's drop-down and lists its names. */
    private static List<Object> options(NiceSpinner spinner) {
        // Reads the entries from the adapter of the open drop-down, not from the spinner itself.
        ListAdapter adapter = open(spinner).getAdapter();
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(adapter.getItem(i));
        }
        touch(spinner, MotionEvent.ACTION_UP);
        return out;
    }

    /** Taps the spinner and then the row at index in its drop-down. */
    static void pick(NiceSpinner spinner, int index) {
        ListView listView = open(spinner);
        // Clicks by position and id, both equal to index, with no row view. The spinner's item
        // listener does the rest.
        listView.performItemClick(null, index, index);
        ShadowLooper.idleMainLooper();
    }

    private static ListView open(NiceSpinner spinner) {
        touch(spinner, MotionEvent.ACTION_DOWN);
        touch(spinner, MotionEvent.ACTION_UP);
        // Takes the most recently shown popup window, so the spinner's drop-down must be the last
        // popup opened.
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void touch(View view, int action) {
        long t = SystemClock.uptimeMillis();
        // A touch at (10, 10), inside the view, with equal down and event times. The idle
        // afterwards lets the spinner react before the next step.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Scrolls the list to its end and drags it up past the footer, as a user loads more. */
    static void pullUp(RecyclerView list) {
        // Scrolls to the last item first so the refresh layout can start a load-more rather than a
        // plain scroll.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The drag goes to the RecyclerView's parent, the refresh layout, which handles the
        // pull-up.
        View srl = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        // Moving y from 400 to 100 drags 300 pixels upward. Nothing waits here; callers wait with
        // loaded.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            srl.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
    }
}
