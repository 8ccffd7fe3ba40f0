/*
 * Drives MainActivity after a real login through the login screen and checks the city overview
 * list, the banner pager, the entry tiles, the unread-message dot, pull-to-refresh and the
 * double-back exit. Each test starts from open(), which waits until the overview has rows and the
 * banner pager has an adapter, because both lists arrive asynchronously from the server. Small
 * helpers find the lists, and number and name read a row's TextViews by id.
 */
package com.sylaria.ems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.sylaria.ems.bean.entity.BannerInfo;
import com.sylaria.ems.bean.entity.DeviceOverviewInfo;
import com.sylaria.ems.bean.entity.TypeAllEntity;
import com.sylaria.ems.ui.activity.checkdata.CheckDataActivity;
import com.sylaria.ems.ui.activity.enter.EnterActivity;
import com.sylaria.ems.ui.activity.history.HistoryActivity;
import com.sylaria.ems.ui.activity.main.MainActivity;
import com.sylaria.ems.ui.activity.message.MessageActivity;
import com.sylaria.ems.ui.activity.repair.RepairPersonalActivity;
import com.sylaria.ems.ui.activity.setting.SettingActivity;
import com.sylaria.ems.ui.activity.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The main screen (MainActivity) as 张经理 (使用者) sees it after logging in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** Logs in as 张经理 and waits for the overview and the banner. */
    private static MainActivity open() {
        MainActivity main = LaunchApp.login("13800000001");
        // Both lists load asynchronously; waiting for the child count and the adapter stops later
        // reads from seeing an empty screen.
        Ui.waitFor(() -> overview(main).getChildCount() > 0 && pager(main).getAdapter() != null);
        return main;
    }

    private static RecyclerView overview(MainActivity main) {
        return main.findViewById(R.id.rlv_overview);
    }

    private static ViewPager pager(MainActivity main) {
        // The banner widget's first child is taken as its ViewPager; the cast fails if the banner
        // layout puts another view first.
        return (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
    }

    private static int number(View row, int id) {
        // Throws NumberFormatException if the counter shows anything but a plain integer, an empty
        // text included.
        return Integer.parseInt(((TextView) row.findViewById(id)).getText().toString());
    }

    private static String name(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void overviewBannerDotAndEntries() {
        MainActivity main = open();
        // Each city with its districts; a city's counts are its districts' sums.
        RecyclerView cities = overview(main);
        List<String> names = new ArrayList<>();
        // Only attached children are visited, so the check covers the rows laid out now; the names
        // assertion below requires all five cities to be among them.
        for (int i = 0; i < cities.getChildCount(); i++) {
            View city = cities.getChildAt(i);
            names.add(name(city, R.id.tv_overview_city));
            RecyclerView districts = city.findViewById(R.id.rlv_overview_district);
            int fault = 0;
            int total = 0;
            for (int j = 0; j < districts.getChildCount(); j++) {
                View d = districts.getChildAt(j);
                fault += number(d, R.id.tv_district_fault_count);
                total += number(d, R.id.tv_district_total_count);
                assertTrue(number(d, R.id.tv_district_fault_count) <= number(d, R.id.tv_district_total_count));
                // 西湖区 is a seeded district with known figures: 2 faults out of 3 devices.
                if (name(d, R.id.tv_overview_district).equals("西湖区")) {
                    assertEquals(2, number(d, R.id.tv_district_fault_count));
                    assertEquals(3, number(d, R.id.tv_district_total_count));
                }
            }
            assertTrue(districts.getChildCount() > 0);
            // A city's counts must equal the sums over its district rows; for example, districts
            // showing 2/3 and 1/4 give a city showing 3 and 7.
            assertEquals(fault, number(city, R.id.tv_city_fault_count));
            assertEquals(total, number(city, R.id.tv_city_total_count));
        }
        assertEquals(Arrays.asList("杭州市", "宁波市", "南京市", "苏州市", "北京市"), names);
        // A row shown with no faults and then with faults shows them in the fault colour.
        DeviceOverviewInfo hangzhou = (DeviceOverviewInfo) ((BaseQuickAdapter<?, ?>) cities.getAdapter()).getData().get(0);
        // The count is set to 0 and rebound, then restored and rebound. The row is therefore drawn
        // once with no faults and then reused for the fault case, and the colour check shows that
        // the reused TextView gets the fault colour again.
        int faults = hangzhou.getFaultCount();
        hangzhou.setFaultCount(0);
        cities.getAdapter().notifyDataSetChanged();
        ShadowLooper.idleMainLooper();
        hangzhou.setFaultCount(faults);
        cities.getAdapter().notifyDataSetChanged();
        ShadowLooper.idleMainLooper();
        assertEquals(main.getResources().getColor(R.color.status_in_fault_color),
                ((TextView) cities.getChildAt(0).findViewById(R.id.tv_city_fault_count)).getCurrentTextColor());

        // The city card opens that city's device data.
        cities.getChildAt(0).findViewById(R.id.cv_city_overview).performClick();
        // The card passes the clicked city in the serializable extra city_info.
        CheckDataActivity data = Ui.next(main, CheckDataActivity.class);
        TypeAllEntity city = (TypeAllEntity) data.getIntent().getSerializableExtra("city_info");
        assertEquals("杭州市", city.getName());

        // Three banner images; a click opens that banner's page.
        assertEquals(3, pager(main).getAdapter().getCount());
        // Clicks the pager's first child; the page opened is checked only by the ending of its
        // URL.
        pager(main).getChildAt(0).performClick();
        WebViewActivity web = Ui.next(main, WebViewActivity.class);
        BannerInfo banner = (BannerInfo) web.getIntent().getSerializableExtra("web_banner_info");
        assertTrue(banner.getAdUrl().endsWith("/page/banner1.html"));

        // The repair-staff entry is there for a 使用者; each entry opens its screen.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_repair_personal).getVisibility());
        // entries and screens are parallel arrays: entry i must open screens[i], so a change to
        // one needs the same change to the other.
        int[] entries = {R.id.ll_back, R.id.ll_repair_history, R.id.ll_check_data, R.id.ll_enter_info,
                R.id.ll_repair_personal};
        Class<?>[] screens = {SettingActivity.class, HistoryActivity.class, CheckDataActivity.class,
                EnterActivity.class, RepairPersonalActivity.class};
        // Each tap is checked with Ui.next before the next tap, so each started screen is matched
        // to its own entry.
        for (int i = 0; i < entries.length; i++) {
            Ui.tap(main, entries[i]);
            Ui.next(main, screens[i].asSubclass(Activity.class));
        }
        // Unread messages show the dot; opening the messages clears it.
        View dot = main.findViewById(R.id.iv_message_circle);
        assertEquals(View.VISIBLE, dot.getVisibility());
        Ui.tap(main, R.id.ll_add_choose);
        // The dot is hidden by the tap itself, before MessageActivity is followed.
        assertEquals(View.GONE, dot.getVisibility());
        Ui.next(main, MessageActivity.class);
    }

    @Test
    public void pullToRefreshReloadsBothLists() {
        MainActivity main = open();
        // Reading the messages (the first page marks them read) leaves messageCount 0.
        Ui.tap(main, R.id.ll_add_choose);
        MessageActivity messages = Ui.next(main, MessageActivity.class);
        // Refreshing before this first page is served would still count the messages as unread.
        Ui.waitFor(() -> ((RecyclerView) messages.findViewById(R.id.rlv_message)).getAdapter().getItemCount() > 1);
        // Shown again by hand, so the refreshed count has to clear it.
        main.findViewById(R.id.iv_message_circle).setVisibility(View.VISIBLE);

        // The adapter data and the pager adapter are kept by reference. A reload replaces both
        // objects with equal contents, so the wait below compares identities.
        Object cities = ((BaseQuickAdapter<?, ?>) overview(main).getAdapter()).getData();
        Object banners = pager(main).getAdapter();
        View refresh = main.findViewById(R.id.srl_main);
        long t = SystemClock.uptimeMillis();
        // A synthetic drag on the refresh layout: down at y 100, a move to y 500 after 50 ms, and
        // up at 100 ms, a 400 px pull.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 500, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, 500, 0));
        Ui.waitFor(() -> ((BaseQuickAdapter<?, ?>) overview(main).getAdapter()).getData() != cities
                && pager(main).getAdapter() != banners);
        assertEquals(View.GONE, main.findViewById(R.id.iv_message_circle).getVisibility());
        // Still five cities and three banners after the reload.
        assertEquals(5, overview(main).getAdapter().getItemCount());
        assertEquals(3, pager(main).getAdapter().getCount());
        // Advances the main looper by a second so the layout's closing work ends and its state
        // settles at None.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(RefreshState.None, ((RefreshLayout) refresh).getState());
        // pulled again: the overview fails first, then the banner loads; the refresh still ends
        ((RefreshLayout) refresh).autoRefresh();
        main.getOverviewListFailed();
        main.getBannerListSuccess(new ArrayList<>());
        // The header starts with 刷新失败, so one failed list marks the whole refresh as failed even
        // though the banner load succeeded.
        assertTrue(Ui.screen(refresh).startsWith("刷新失败"));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws InterruptedException {
        MainActivity main = open();
        // The same ACTION_DOWN event is sent for every press.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        ShadowLooper.idleMainLooper();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // More than 2 s later (the app reads the wall clock) it only asks again.
        Thread.sleep(2100);
        // Reset so the next assert sees a toast from the second press and not the one left from
        // the first.
        ShadowToast.reset();
        main.dispatchKeyEvent(back);
        ShadowLooper.idleMainLooper();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Sent at once after the previous press, well within two seconds, so this press finishes
        // the activity.
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }
}
