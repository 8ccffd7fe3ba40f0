/*
 * End-to-end Robolectric tests of the repair report. The user with phone 13800000002 logs in and
 * goes to the first city, device 3 and its repair screen, then fills in text, status and photos.
 * The tests check what the server and the object store recorded. openRepair does the navigation
 * and keeps the MainActivity in the main field, so hangzhouFaults can later read its overview
 * list. The photos helper writes PNGs and registers them in the Media provider that the image
 * selector reads; pick, touch and row drive the selector and the photo grid with real touch
 * events. lastRepair reads back what the server stored through the app's own ApiService.
 */
package com.sylaria.ems;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.personal.framework.http.NetClient;
import com.sylaria.ems.app.AppApplication;
import com.sylaria.ems.bean.adapter.SimPicListAdapter;
import com.sylaria.ems.bean.entity.Device;
import com.sylaria.ems.bean.entity.DeviceOverviewInfo;
import com.sylaria.ems.bean.entity.History;
import com.sylaria.ems.bean.entity.HistoryDetail;
import com.sylaria.ems.bean.entity.SimplePicInfo;
import com.sylaria.ems.http.ApiService;
import com.sylaria.ems.http.OkClientWithHeader;
import com.sylaria.ems.http.ParamsEncode;
import com.sylaria.ems.stub.OssServer;
import com.sylaria.ems.ui.activity.checkdata.CheckDataActivity;
import com.sylaria.ems.ui.activity.checkdata.CheckDataDetailActivity;
import com.sylaria.ems.ui.activity.checkdata.RepairDeviceActivity;
import com.sylaria.ems.ui.activity.history.PhotoActivity;
import com.sylaria.ems.ui.activity.login.LoginActivity;
import com.sylaria.ems.ui.activity.main.MainActivity;
import com.sylaria.ems.utils.BitmapCompressManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/** A repairman reports a repair of 3号环网柜 (device 3, assigned to him) with a status, a text and photos. */
@RunWith(RobolectricTestRunner.class)
public class RepairReportTest {

    /**
     * Set by openRepair and read by hangzhouFaults, so it is only valid in a test that called
     * openRepair first.
     */
    private MainActivity main;

    @Test
    public void confirmNeedsTextAndStatusAndWithoutPhotoReportsAtOnce() {
        RepairDeviceActivity repair = openRepair();
        View confirm = repair.findViewById(R.id.tv_set_add);
        // The confirm button stays unclickable until the description holds non-blank text; three
        // spaces do not count.
        assertFalse(confirm.isClickable());
        Ui.type(repair, R.id.et_add_description, "   ");
        assertFalse(confirm.isClickable());
        Ui.type(repair, R.id.et_add_description, "变压器线圈烧毁");
        assertTrue(confirm.isClickable());
        Ui.tap(repair, R.id.tv_set_add);
        // With text but no status chosen, confirm only shows the select-status prompt and sends
        // nothing.
        assertEquals(repair.getString(R.string.select_repair_status), ShadowToast.getTextOfLatestToast());

        pickStatus(repair, 1);
        assertEquals("无法修复", Ui.text(repair, R.id.tv_add_status));
        // Object count before the report, used to show that a report without photos uploads
        // nothing.
        int objects = EmsTestApplication.oss.keys(OssServer.DEFAULT_BUCKET).size();
        Ui.tap(repair, R.id.tv_set_add);
        Ui.waitFor(repair::isFinishing);
        assertEquals(repair.getString(R.string.upload_success), ShadowToast.getTextOfLatestToast());
        assertEquals(CheckDataActivity.class.getName(),
                shadowOf(repair).getNextStartedActivity().getComponent().getClassName());
        // The second status row (cannot fix) gives status 8, both on the device and in the repair
        // record; the photo test shows that row 0 gives 7.
        assertEquals(8, EmsTestApplication.api.deviceById(3).get("status").getAsInt());
        HistoryDetail last = lastRepair(3);
        assertEquals(8, last.getStatus());
        assertEquals("变压器线圈烧毁", last.getContent());
        assertEquals(0, last.getImages().size());
        assertEquals(objects, EmsTestApplication.oss.keys(OssServer.DEFAULT_BUCKET).size());
    }

    @Test
    public void photosArePickedUpToThreeUploadedAndReported() throws Exception {
        // Four photos exist, so the selector offers more than are picked.
        List<File> files = photos(4);
        RepairDeviceActivity repair = openRepair();
        RecyclerView grid = repair.findViewById(R.id.rlv_add_phone);
        pick(repair, grid, 0, 1, 2);
        // Three picks fill the grid. All three entries hold a path String, so no add tile is left
        // at three photos.
        assertEquals(3, grid.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            assertTrue(pics(grid).get(i).getUrl() instanceof String);
        }
        // Deleting the middle photo leaves two photos and brings the add tile back as the last
        // item, whose url is the icon resource id instead of a path.
        touch(grid, 1, R.id.iv_delete);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(R.mipmap.icon_photo, pics(grid).get(2).getUrl());
        // After the delete, position 1 holds the third pick, shifted up by one.
        String second = (String) pics(grid).get(1).getUrl();

        // Tapping the row itself (childId 0) opens PhotoActivity with the tapped position and the
        // list of photo URLs in the intent_photo bundle.
        touch(grid, 1, 0);
        Intent photo = shadowOf(repair).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(1, photo.getBundleExtra("intent_photo").getInt("image_position"));
        assertEquals(second, photo.getBundleExtra("intent_photo").getStringArrayList("image_urls").get(1));
        // Building PhotoActivity from that intent checks that it can be shown with these extras.
        Robolectric.buildActivity(PhotoActivity.class, photo).setup();

        Ui.type(repair, R.id.et_add_description, "更换开关柜断路器");
        pickStatus(repair, 0);
        // Fault count of the first city before the report; a fixed status should lower it by one
        // once the overview refreshes.
        int faults = hangzhouFaults();
        Ui.tap(repair, R.id.tv_set_add);
        Ui.waitFor(repair::isFinishing);
        assertEquals(repair.getString(R.string.upload_success), ShadowToast.getTextOfLatestToast());
        assertEquals(CheckDataActivity.class.getName(),
                shadowOf(repair).getNextStartedActivity().getComponent().getClassName());
        Ui.waitFor(() -> hangzhouFaults() == faults - 1);

        // Status row 0 (fixed) gives device status 7.
        assertEquals(7, EmsTestApplication.api.deviceById(3).get("status").getAsInt());
        HistoryDetail last = lastRepair(3);
        assertEquals("更换开关柜断路器", last.getContent());
        assertEquals(2, last.getImages().size());
        for (HistoryDetail.RepairImage image : last.getImages()) {
            // Photo i was written 40+i pixels wide and 30 high, so the reported width finds its
            // source file: width 42 maps to files.get(2).
            File file = files.get(image.getWidth() - 40);
            assertEquals(30, image.getHeight());
            // The object key is the URL path without its leading slash. The stored bytes must
            // equal the file's bytes exactly, so the original PNG was uploaded.
            String key = URI.create(image.getUrl()).getPath().substring(1);
            assertArrayEquals(Files.readAllBytes(file.toPath()),
                    EmsTestApplication.oss.objectBytes(OssServer.DEFAULT_BUCKET, key));
        }
    }

    @Test
    public void failedUploadToastsAndSendsNothing() throws Exception {
        // A single photo is enough to make the report attempt an upload.
        photos(1);
        RepairDeviceActivity repair = openRepair();
        RecyclerView grid = repair.findViewById(R.id.rlv_add_phone);
        pick(repair, grid, 0);
        // Deletion turned off hides the delete button the photo already shows.
        ((SimPicListAdapter) grid.getAdapter()).setEnableImgDelete(false);
        grid.getAdapter().notifyDataSetChanged();
        // The button is GONE, not INVISIBLE, once the adapter has bound the row again.
        assertEquals(View.GONE, row(grid, 0).findViewById(R.id.iv_delete).getVisibility());
        Ui.type(repair, R.id.et_add_description, "更换开关柜断路器");
        pickStatus(repair, 0);
        // The OSS stand-in goes away during the upload, then comes back on its port for later tests.
        int port = URI.create(BuildConfig.END_POINT).getPort();
        EmsTestApplication.oss.stop();
        try {
            Ui.tap(repair, R.id.tv_set_add);
            // The failure shows as a toast whose text contains ClientException; String.valueOf
            // turns a missing toast into "null", so the wait keeps polling instead of throwing.
            Ui.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("ClientException"));
        } finally {
            EmsTestApplication.oss = new OssServer(port);
            EmsTestApplication.oss.start();
        }
        // After the failure the progress dialog closes, the screen stays open and device 3 keeps
        // status 5, so no report reached the server.
        Ui.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(repair.isFinishing());
        assertEquals(5, EmsTestApplication.api.deviceById(3).get("status").getAsInt());
    }

    @Test
    public void photoTurnedByExifIsCompressedUpright() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        // A 60x40 JPEG whose EXIF orientation is rotate 90; compressBitmap must apply the
        // rotation, giving 40x60.
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "jpg", file);
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        Bitmap bitmap = BitmapCompressManager.compressBitmap(file.getPath());
        assertEquals("40x60", bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    /** Logs in as 李师傅 and goes home → 杭州市 → 3号环网柜 → 维修. */
    private RepairDeviceActivity openRepair() {
        LoginActivity login = LaunchApp.startToLogin();
        Ui.type(login, R.id.et_user, "13800000002");
        Ui.type(login, R.id.et_pwd, "abc123");
        Ui.tap(login, R.id.tv_login);
        Ui.waitFor(login::isFinishing);
        main = Ui.next(login, MainActivity.class);
        RecyclerView cities = main.findViewById(R.id.rlv_overview);
        // The city list fills in asynchronously; row 0 is the first city, the same item that
        // hangzhouFaults reads.
        Ui.waitFor(() -> !data(cities).isEmpty());
        row(cities, 0).findViewById(R.id.cv_city_overview).performClick();
        CheckDataActivity check = Ui.next(main, CheckDataActivity.class);
        RecyclerView devices = check.findViewById(R.id.rlv_device_list);
        // Device order is not fixed, so the loop below looks for device 3's index; the wait here
        // ensures it is present, so the loop ends.
        Ui.waitFor(() -> data(devices).stream().anyMatch(d -> ((Device) d).getId() == 3));
        int index = 0;
        while (((Device) data(devices).get(index)).getId() != 3) {
            index++;
        }
        row(devices, index).performClick();
        CheckDataDetailActivity detail = Ui.next(check, CheckDataDetailActivity.class);
        // Waits for the repair section to become visible before tapping tv_repair.
        Ui.waitFor(() -> detail.findViewById(R.id.ll_repair_function).getVisibility() == View.VISIBLE);
        Ui.tap(detail, R.id.tv_repair);
        return Ui.next(detail, RepairDeviceActivity.class);
    }

    /**
     * Every list these tests read uses a BaseQuickAdapter; the cast fails for any other adapter.
     */
    private static List<?> data(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    @SuppressWarnings("unchecked")
    private static List<SimplePicInfo> pics(RecyclerView grid) {
        // The unchecked cast holds only for the photo grid, whose items are SimplePicInfo.
        return (List<SimplePicInfo>) data(grid);
    }

    /** The row at the position, scrolled to and laid out. */
    private static View row(RecyclerView list, int position) {
        // scrollToPosition only requests a layout, so the looper is advanced 20 ms at a time until
        // a view holder exists for the position.
        list.scrollToPosition(position);
        Ui.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger tap on a grid row, on its child view childId (0 for the row itself). */
    private static void touch(RecyclerView grid, int position, int childId) {
        // Taps apart in time, so two taps are not taken for a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        View row = row(grid, position);
        View target = childId == 0 ? row : row.findViewById(childId);
        int[] at = new int[2];
        int[] origin = new int[2];
        target.getLocationInWindow(at);
        grid.getLocationInWindow(origin);
        // The events go to the grid, so coordinates are relative to it: the target's window
        // position minus the grid's, plus half the target's size, hits its centre. A 100x80 target
        // at (120,300) in a grid at (0,200) gives (170,140).
        float x = at[0] - origin[0] + target.getWidth() / 2f;
        float y = at[1] - origin[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // DOWN and UP at the same time and place form a tap, which the grid passes to the child
        // under that point.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Opens the status picker and taps a row (0 fixed, 1 cannot fix). */
    private static void pickStatus(RepairDeviceActivity repair, int position) {
        Ui.tap(repair, R.id.tv_add_status);
        ListView rows = ShadowDialog.getLatestDialog().findViewById(R.id.lv_picker);
        rows.performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    /** Taps the add tile, checks these images in the selector, taps 完成 and hands the result back. */
    private static void pick(RepairDeviceActivity repair, RecyclerView grid, int... images) {
        // The last item is the add tile, so tapping it starts the image selector.
        touch(grid, grid.getAdapter().getItemCount() - 1, 0);
        Intent request = shadowOf(repair).getNextStartedActivity();
        MultiImageSelectorActivity selector =
                Robolectric.buildActivity(MultiImageSelectorActivity.class, request).setup().get();
        View root = selector.getWindow().getDecorView();
        GridView list = find(root, GridView.class, null);
        for (int image : images) {
            // These are positions in the selector's grid, which lists the Media provider's paths
            // newest first.
            list.performItemClick(null, image, image);
        }
        // The done button is found as the first TextView whose text starts with 完成.
        find(root, TextView.class, "完成").performClick();
        // Robolectric does not pass results between activities by itself; the selector's result
        // code and intent are handed to the repair screen as its result for the request.
        shadowOf(repair).receiveResult(request, shadowOf(selector).getResultCode(),
                shadowOf(selector).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search from view for the first instance of type, optionally one whose text
     * starts with textStart; it returns null if nothing matches. A non-null textStart needs type
     * to be a TextView type.
     */
    private static <T extends View> T find(View view, Class<T> type, String textStart) {
        if (type.isInstance(view) && (textStart == null
                || ((TextView) view).getText().toString().startsWith(textStart))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, textStart);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** n PNG photos of 40+i x 30 on the device, listed in MediaStore (newest first, like the phone). */
    private static List<File> photos(int n) throws Exception {
        // Registers Media under the MediaStore authority, so inserts and queries on
        // EXTERNAL_CONTENT_URI reach it.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        List<File> files = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            File file = new File(dir, "photo" + i + ".png");
            // Width 40+i tags each file, so a test can find the file from the reported image
            // width.
            ImageIO.write(new BufferedImage(40 + i, 30, BufferedImage.TYPE_INT_RGB), "png", file);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getPath());
            RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            files.add(file);
        }
        return files;
    }

    /** Robolectric has no media provider: this one keeps the inserted paths. */
    public static class Media extends ContentProvider {
        /**
         * Newest first, because each insert goes to the front.
         */
        private final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(0, values.getAsString(MediaStore.Images.Media.DATA));
            // The returned id is the count after the insert, which is unique because nothing is
            // removed.
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the DATA column is served, whatever projection, selection or order the caller
            // passes.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private int hangzhouFaults() {
        // Reads the first overview item's fault count from the list on the MainActivity kept by
        // openRepair.
        return ((DeviceOverviewInfo) data(main.findViewById(R.id.rlv_overview)).get(0)).getFaultCount();
    }

    /** The device's latest repair record as the server gives it (repair/list, repair/detail). */
    private static HistoryDetail lastRepair(long deviceId) {
        ApiService service = NetClient.getRetrofit(OkClientWithHeader.headerClient()).create(ApiService.class);
        Map<String, String> list = new HashMap<>();
        list.put("version", AppApplication.getVersionCode());
        // With pageSize 1 the response holds only the first repair the server lists for the
        // device, which the tests treat as the latest.
        list.put("pageSize", "1");
        list.put("pageNumber", "1");
        list.put("deviceId", String.valueOf(deviceId));
        // The parameters go through ParamsEncode like the app's own requests, and blockingFirst
        // waits on the test thread for the response.
        History h = service.repairList(ParamsEncode.getParamsEncode(list)).blockingFirst().getDatas().get(0);
        Map<String, String> detail = new HashMap<>();
        detail.put("version", AppApplication.getVersionCode());
        detail.put("id", String.valueOf(h.getId()));
        // The detail, fetched by the list entry's id, gives the status, content and images the
        // tests check.
        return service.detail(ParamsEncode.getParamsEncode(detail)).blockingFirst();
    }
}
