/*
 * Drives the device-code picker screen under Robolectric through four flows: locating, narrowing
 * by the province and city spinners, returning the chosen code, and the failure paths for location
 * off, refused permission and an area with no codes. Static helpers set the shadow
 * LocationManager's state and last GPS fix, read the rows from the RecyclerView's adapter, and
 * open spinner drop-downs through the latest popup window. Steps that wait on a network answer are
 * followed by Ui.waitFor, which idles the main looper until the condition holds. Local taps are
 * settled with ShadowLooper.idleMainLooper. Location state has to be set before the screen's
 * lookup runs, as the settings round trip shows by switching it on before delivering the result.
 */
package com.sylaria.ems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.ListView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sylaria.ems.bean.entity.Buzno;
import com.sylaria.ems.bean.entity.ListEntity;
import com.sylaria.ems.presenter.enter.BuznoContract;
import com.sylaria.ems.presenter.enter.BuznoPresenter;
import com.sylaria.ems.ui.activity.enter.SelectCodeActivity;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Choosing a device code: by location, by the province and city spinners, and the error paths. */
@RunWith(RobolectricTestRunner.class)
public class SelectCodeTest {

    /** The phone's location services, on or off, with this last GPS fix. */
    static void location(boolean on, double lat, double lng) {
        // Sets the overall switch and both providers to the same state, so the screen sees
        // location as fully on or fully off; the fix is stored as the GPS provider's last known
        // location only.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(on);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /**
     * The list's adapter is cast to a BaseQuickAdapter of BuznoDetail rows; getData gives every
     * row in display order, not only those laid out on screen.
     */
    @SuppressWarnings("unchecked")
    static List<Buzno.BuznoDetail> shown(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.rlv_code_list);
        return ((BaseQuickAdapter<Buzno.BuznoDetail, ?>) list.getAdapter()).getData();
    }

    /** The codes shown, each with its city. */
    static List<String> codes(Activity screen) {
        List<String> codes = new ArrayList<>();
        for (Buzno.BuznoDetail d : shown(screen)) {
            // City and code are joined with no separator, so startsWith on a city name checks that
            // the filter kept only that city's codes.
            codes.add(d.getCity() + d.getBuzNo());
        }
        return codes;
    }

    /** Taps a spinner and returns its open drop-down. */
    static ListView open(Activity screen, int spinnerId) {
        // A touch down and then up at (5,5), inside the spinner, is dispatched the way a finger
        // tap would arrive.
        screen.findViewById(spinnerId).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        screen.findViewById(spinnerId).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        // Idling lets the popup show before the latest popup window is read; its content view is
        // the ListView of drop-down items.
        ShadowLooper.idleMainLooper();
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Items are kept as objects, so indexOf and toString compare them with the expected names
     * through their own equals and toString.
     */
    static List<Object> items(ListView items) {
        List<Object> names = new ArrayList<>();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            names.add(items.getAdapter().getItem(i));
        }
        return names;
    }

    static void pick(Activity screen, int spinnerId, String name) {
        ListView items = open(screen, spinnerId);
        // indexOf gives -1 for a name not in the drop-down, and that value is passed on to
        // performItemClick as is.
        int i = items(items).indexOf(name);
        // A null view is enough here: the click reaches the list's item-click listener with the
        // position and an id equal to it.
        items.performItemClick(null, i, i);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Scrolls first because findViewByPosition returns null for a row that is not laid out; the
     * idle lets the layout pass run before the lookup.
     */
    static void tapRow(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.rlv_code_list);
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        list.getLayoutManager().findViewByPosition(position).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void locatesFiltersAndReturnsThePick() {
        // Logs in before the screen is built and turns location on with a fix that the expected
        // results place in Hangzhou.
        LaunchApp.login("13800000001");
        location(true, 30.2594, 120.1304); // 西湖区
        SelectCodeActivity screen = Robolectric.buildActivity(SelectCodeActivity.class).setup().get();
        assertEquals("选择设备编号|报错", Ui.text(screen, R.id.tv_set_title) + "|" + Ui.text(screen, R.id.tv_set_add));
        // free codes near the fix (type 0), nearest first, and their province and city
        Ui.waitFor(() -> codes(screen).size() > 0);
        // The first code is the one nearest the fix; every shown code is in Hangzhou, and both
        // spinners are set to the fix's province and city.
        assertEquals("杭州市EMS330106105", codes(screen).get(0));
        assertTrue(codes(screen).stream().allMatch(c -> c.startsWith("杭州市")));
        assertEquals("浙江省|杭州市", Ui.text(screen, R.id.ns_code_provinces) + "|" + Ui.text(screen, R.id.ns_code_cities));
        // then the full list (type 1) fills the province drop-down
        ListView provinces = open(screen, R.id.ns_code_provinces);
        // Opening the province spinner loads the full list; a count of 3 means the "all" entry
        // plus two provinces.
        Ui.waitFor(() -> provinces.getAdapter().getCount() == 3);
        assertEquals("[全部, 浙江省, 江苏省]", items(provinces).toString());
        // Position 0 is "all", which shows every code: 27 rows.
        provinces.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(27, codes(screen).size());

        // Picking Jiangsu narrows the rows to 13 and refills the city spinner with "all" plus that
        // province's two cities; picking Suzhou narrows them to 7.
        pick(screen, R.id.ns_code_provinces, "江苏省");
        assertEquals(13, codes(screen).size());
        assertEquals("[全部, 南京市, 苏州市]", items(open(screen, R.id.ns_code_cities)).toString());
        pick(screen, R.id.ns_code_cities, "苏州市");
        assertEquals(7, codes(screen).size());
        assertTrue(codes(screen).stream().allMatch(c -> c.startsWith("苏州市")));
        // Row 1 is the second Suzhou code; tapping it sets RESULT_OK and puts the row, as a
        // Serializable, under buzno_detail inside a bundle extra of the same name.
        tapRow(screen, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Buzno.BuznoDetail chosen = (Buzno.BuznoDetail) shadowOf(screen).getResultIntent()
                .getBundleExtra("buzno_detail").getSerializable("buzno_detail");
        // Only the code is compared between the shown row 1 and the returned object.
        assertEquals(shown(screen).get(1).getBuzNo(), chosen.getBuzNo());
    }

    @Test
    public void failedLookupByLocationTellsTheScreen() {
        // With the test API stopped, the request fails and the presenter has to call
        // getBuznoByLocFailed; the other three callbacks do nothing.
        EmsTestApplication.api.stop();
        // A one-element array lets the anonymous view set the flag, since a captured local must be
        // effectively final.
        boolean[] failed = {false};
        new BuznoPresenter(new BuznoContract.View() {
            public void getBuznoSuccess(ListEntity<Buzno> data) { }
            public void getBuznoFailed() { }
            public void getBuznoByLocSuccess(ListEntity<Buzno.BuznoDetail> data) { }
            public void getBuznoByLocFailed() { failed[0] = true; }
        }).getBuznoByLoc(30.2594, 120.1304);
        // Fails with a timeout after ten seconds if the failure callback never runs.
        Ui.waitFor(() -> failed[0]);
    }

    /** Opens the screen with location refused; the user also says no when Android asks. */
    private static SelectCodeActivity refuse() {
        // Both location permissions are denied before setup, so the screen asks through
        // AndPermission's PermissionActivity.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        SelectCodeActivity screen = Robolectric.buildActivity(SelectCodeActivity.class).setup().get();
        // AndPermission's screen: first the rationale check, then the request
        Robolectric.buildActivity(PermissionActivity.class, shadowOf(screen).getNextStartedActivity()).setup();
        Activity ask = Robolectric.buildActivity(PermissionActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(ask).getLastRequestedPermission();
        // Every requested permission is answered DENIED, as a user tapping deny in the system
        // prompt would do.
        int[] no = new int[request.requestedPermissions.length];
        Arrays.fill(no, PackageManager.PERMISSION_DENIED);
        ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, no);
        // Idling delivers the denial to the screen, which then shows its dialog.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /**
     * Clicks a button of the most recent AlertDialog, so it must follow the step that shows that
     * dialog.
     */
    private static void tapDialog(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void locationOffRefusedOrNothingNear() {
        LaunchApp.login("13800000001");
        // location off: cancel toasts; to the settings and back with it on locates
        location(false, 30.2594, 120.1304);
        // With location off, setup asks whether to open the location settings; the negative button
        // leaves the user to choose by hand, with a toast.
        Robolectric.buildActivity(SelectCodeActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("自动定位需要打开GPS，是否前往设置？", shadowOf(dialog).getMessage().toString());
        tapDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("GPS未打开，请手动选择地区", ShadowToast.getTextOfLatestToast());
        // A second screen takes the positive button, which starts the system location-settings
        // screen for a result.
        SelectCodeActivity off = Robolectric.buildActivity(SelectCodeActivity.class).setup().get();
        tapDialog(DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(off).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        // Location is switched on before the result arrives; even with RESULT_CANCELED the screen
        // locates on return and fills the list.
        location(true, 30.2594, 120.1304);
        shadowOf(off).receiveResult(settings, Activity.RESULT_CANCELED, null);
        Ui.waitFor(() -> codes(off).size() > 0);

        // no free code near Beijing
        location(true, 39.90, 116.40);
        // A fix near Beijing finds no free codes, so the screen shows a toast asking for another
        // area instead of rows.
        Robolectric.buildActivity(SelectCodeActivity.class).setup();
        Ui.waitFor(() -> "该地区暂无设备，请选择其他地区".equals(ShadowToast.getTextOfLatestToast()));

        // permission refused: the settings dialog; cancel toasts
        refuse();
        // Refusing shows a dialog whose title says the permission request failed and whose message
        // says automatic location cannot work.
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("权限申请失败|您拒绝了定位权限，无法自动定位。请在设置中允许定位权限",
                shadowOf(dialog).getTitle() + "|" + shadowOf(dialog).getMessage());
        tapDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("无法使用定位，请手动选择地区", ShadowToast.getTextOfLatestToast());
        // to the app's settings and back, still refused
        SelectCodeActivity refused = refuse();
        tapDialog(DialogInterface.BUTTON_POSITIVE);
        Intent appSettings = shadowOf(refused).getNextStartedActivityForResult().intent;
        shadowOf(refused).receiveResult(appSettings, Activity.RESULT_CANCELED, null);
        assertEquals("定位权限申请失败，请手动选择地区", ShadowToast.getTextOfLatestToast());
        // choosing by hand: the first tap loads the provinces
        ListView provinces = open(refused, R.id.ns_code_provinces);
        Ui.waitFor(() -> provinces.getAdapter().getCount() == 3);
        provinces.performItemClick(null, 2, 2);
        ShadowLooper.idleMainLooper();
        assertEquals(13, codes(refused).size());
        // a later tap keeps the loaded list and the pick (a reload would end with the waiting dialog)
        open(refused, R.id.ns_code_provinces);
        // This wait passes only if the latest dialog is not showing, and afterwards the province
        // spinner must still read Jiangsu.
        Ui.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("江苏省", Ui.text(refused, R.id.ns_code_provinces));
    }
}
