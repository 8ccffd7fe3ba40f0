/*
 * Goes from the repair history list to a record's photo grid and into PhotoActivity on its second
 * photo, then checks paging, saving and closing. Storage permission is denied before the viewer
 * opens, so each save goes through AndPermission's prompt; answer plays the user's reply on the
 * PermissionActivity it starts. A granted save writes a 640x320 bitmap whose path is shown in a
 * toast. A refusal brings up a dialog whose cancel shows a toast saying nothing was saved. page
 * looks for the child at the pager's scroll position, not by child index.
 */
package com.sylaria.ems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.sylaria.ems.ui.activity.history.HistoryActivity;
import com.sylaria.ems.ui.activity.history.HistoryInfoActivity;
import com.sylaria.ems.ui.activity.history.PhotoActivity;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** PhotoActivity, opened from a repair record's photo grid. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Test
    public void pagesSaveAfterPermissionAndTapCloses() {
        HistoryActivity history = HistoryTest.open();
        // Row 7 is a record whose photo grid holds two photos.
        CheckDataTest.rowAt(HistoryTest.list(history), 7).performClick();
        HistoryInfoActivity info = Ui.next(history, HistoryInfoActivity.class);
        Ui.waitFor(() -> Ui.text(info, R.id.tv_status).length() > 0);
        // Grid item 1 opens the viewer on the second photo.
        CheckDataTest.rowAt(info.findViewById(R.id.rlv_repair_phone), 1).performClick();
        // Denied before the viewer starts, so the first save has to ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        PhotoActivity photo = Ui.next(info, PhotoActivity.class);

        ViewPager pager = photo.findViewById(R.id.vp);
        // Index and page count are checked in one string: 2/2 shown and 2 pages.
        assertEquals("2/2 2", Ui.text(photo, R.id.tv_photo_index) + " " + pager.getAdapter().getCount());
        pager.setCurrentItem(0);
        assertEquals("1/2", Ui.text(photo, R.id.tv_photo_index));
        pager.setCurrentItem(1);
        View page = page(pager);
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_phone_save).getVisibility());

        // save asks for the permission; granted, the photo is written and its path shown
        page.findViewById(R.id.btn_phone_save).performClick();
        answer(photo, true);
        // The path format with an empty path gives the fixed text before the path; the rest of the
        // toast is the saved file's path.
        String prefix = photo.getString(R.string.format_file_path, "");
        // String.valueOf keeps the wait from throwing while no toast has been shown yet, because
        // null becomes "null".
        Ui.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(prefix));
        String path = ShadowToast.getTextOfLatestToast().substring(prefix.length());
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals("640x320", saved.getWidth() + "x" + saved.getHeight());

        // refused: the settings dialog, whose cancel only tells the photo was not saved
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        page.findViewById(R.id.btn_phone_save).performClick();
        answer(photo, false);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(photo.getString(R.string.can_not_apply_storage_and_save), ShadowToast.getTextOfLatestToast());

        // a tap on the photo (once loaded) shrinks the screen back to the grid photo, then closes it
        View image = page.findViewById(R.id.pv_big_phone);
        Ui.waitFor(() -> ((ImageView) image).getDrawable() != null);
        // Lets posted work and animation run for a second before the tap.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        long t = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        // Just after the tap the activity is still open; the closing runs during the next second.
        assertFalse(photo.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View content = photo.findViewById(android.R.id.content);
        assertTrue(photo.isFinishing());
        // The content ends scaled to the grid photo's bounds passed in the intent; for example,
        // bounds 270 px wide over 1080 px of content give scaleX 0.25.
        assertEquals(photo.getIntent().getSourceBounds().width() / (float) content.getWidth(), content.getScaleX(), 0.001);
    }

    /** The page of the current item. */
    private static View page(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // A child's left edge minus the scroll offset is 0 only for the page in view.
            if (child.getLeft() - pager.getScrollX() == 0) {
                return child;
            }
        }
        throw new AssertionError("no current page");
    }

    /** The system's permission prompt, answered by the user. */
    private static void answer(PhotoActivity photo, boolean grant) {
        // AndPermission first checks for a rationale, then asks in a second PermissionActivity
        PermissionActivity prompt = Ui.next(photo, PermissionActivity.class);
        // If the first PermissionActivity recorded no request, it was the rationale check, and the
        // real request is in the next one.
        if (shadowOf(prompt).getLastRequestedPermission() == null) {
            prompt = Ui.next(photo, PermissionActivity.class);
        }
        int code = shadowOf(prompt).getLastRequestedPermission().requestCode;
        if (grant) {
            // Granted in the shadow before the result arrives, so any recheck of the permission
            // finds it granted.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        }
        prompt.onRequestPermissionsResult(code, new String[]{STORAGE},
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // Runs the callbacks that the result posted.
        ShadowLooper.idleMainLooper();
    }
}
