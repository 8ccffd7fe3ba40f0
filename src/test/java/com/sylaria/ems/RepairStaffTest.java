/*
 * Tests the repairman staff screens as the user with phone 13800000001. Thirteen people are
 * created through CreatePersonActivity, then the staff list is paged, one person is deleted and
 * two are edited, and finally logins check that the edits were saved. The helpers read names from
 * the list's adapter, find rows by name, and open and save a person's info screen. Robolectric
 * does not return activity results by itself, so reloadAfterSave passes the info screen's
 * RESULT_OK back to the list before the test waits for the new names. pullUp imitates the drag
 * that makes SmartRefreshLayout load the next page.
 */
package com.sylaria.ems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.sylaria.ems.bean.entity.RepairManList;
import com.sylaria.ems.bean.model.LoginInfoModel;
import com.sylaria.ems.ui.activity.enter.CreatePersonActivity;
import com.sylaria.ems.ui.activity.main.MainActivity;
import com.sylaria.ems.ui.activity.repair.RepairPersonInfoActivity;
import com.sylaria.ems.ui.activity.repair.RepairPersonalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The staff list (paged, delete) and a person's edit screen. */
@RunWith(RobolectricTestRunner.class)
public class RepairStaffTest {

    /**
     * Names in adapter order, which is the order the list shows.
     */
    private static List<String> names(RepairPersonalActivity staff) {
        RecyclerView list = staff.findViewById(R.id.list_repair_personal);
        List<String> names = new ArrayList<>();
        for (Object o : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            names.add(((RepairManList) o).getName());
        }
        return names;
    }

    /** The row showing this name, laid out on screen. */
    private static View row(RepairPersonalActivity staff, String name) {
        RecyclerView list = staff.findViewById(R.id.list_repair_personal);
        // indexOf gives -1 for a name that is not listed, so the name must be present.
        int pos = names(staff).indexOf(name);
        list.scrollToPosition(pos);
        ShadowLooper.idleMainLooper();
        // findViewByPosition returns null if the row is still not laid out after the scroll and
        // idle.
        return list.getLayoutManager().findViewByPosition(pos);
    }

    private static RepairPersonInfoActivity open(RepairPersonalActivity staff, String name) {
        row(staff, name).findViewById(R.id.tv_content).performClick();
        return Ui.next(staff, RepairPersonInfoActivity.class);
    }

    private static String save(RepairPersonInfoActivity info) {
        Ui.tap(info, R.id.btn_save);
        // Returns the latest toast, which holds the validation message when the save is refused.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Saves, and hands the closing screen's result back to the list, as Android does. */
    private static void reloadAfterSave(RepairPersonalActivity staff, RepairPersonInfoActivity info) {
        Ui.tap(info, R.id.btn_save);
        Ui.waitFor(info::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The info screen set RESULT_OK; its own starting intent is passed back as the request.
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        shadowOf(staff).receiveResult(info.getIntent(), Activity.RESULT_OK, null);
    }

    /** Drags the list up from its end and lets go, as a user asks for more. */
    private static void pullUp(RepairPersonalActivity staff) {
        RecyclerView list = staff.findViewById(R.id.list_repair_personal);
        // Scrolling to the last row first puts the drag at the list's end, where pulling up loads
        // more instead of refreshing.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper();
        SmartRefreshLayout srl = staff.findViewById(R.id.srl_repair);
        // The finger moves from y 400 to 100 in 20-pixel steps, a DOWN then 15 MOVEs, and is
        // lifted where it stopped.
        for (int y = 400; y >= 100; y -= 20) {
            int action = y == 400 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            srl.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, y, 0));
        }
        srl.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void pagedListDeleteAndEdit() {
        MainActivity main = LaunchApp.login("13800000001");
        // 13 more repairmen make 16: a page of 15 and one more
        for (int i = 10; i < 23; i++) {
            CreatePersonActivity create = Robolectric.buildActivity(CreatePersonActivity.class).setup().get();
            Ui.type(create, R.id.et_name, "员工" + i);
            // Phones 13900000010 to 13900000022, one for each pass.
            Ui.type(create, R.id.et_phone, "139000000" + i);
            Ui.type(create, R.id.et_pwd, "abc123");
            Ui.type(create, R.id.et_pwd_sure, "abc123");
            Ui.tap(create, R.id.tv_create);
            Ui.waitFor(create::isFinishing);
        }
        Ui.tap(main, R.id.ll_repair_personal);
        RepairPersonalActivity staff = Ui.next(main, RepairPersonalActivity.class);
        // The first page holds 15, and the last person created heads it, so the list is newest
        // first.
        Ui.waitFor(() -> names(staff).size() == 15);
        assertEquals("员工22", names(staff).get(0));
        assertEquals("王师傅", names(staff).get(14));
        // the second page is added below the first; then the cursor is at minId and more ends at once
        pullUp(staff);
        Ui.waitFor(() -> names(staff).contains("李师傅"));
        assertEquals(16, names(staff).size());
        assertEquals("员工22", names(staff).get(0));
        SmartRefreshLayout srl = staff.findViewById(R.id.srl_repair);
        // Waiting for RefreshState.None shows the load-more has finished before the next pull.
        Ui.waitFor(() -> srl.getState() == RefreshState.None);
        pullUp(staff);
        Ui.waitFor(() -> srl.getState() == RefreshState.None);
        // The second pull adds nothing, so the count stays at 16.
        assertEquals(16, names(staff).size());

        // delete removes the row and the person
        row(staff, "赵师傅").findViewById(R.id.btn_delete).performClick();
        Ui.waitFor(() -> !names(staff).contains("赵师傅"));
        // The count falls from 16 to 15.
        assertEquals(15, names(staff).size());

        // edit name and mobile, password left as it was
        RepairPersonInfoActivity info = open(staff, "李师傅");
        // The screen opens read-only, with the name not focusable and save hidden, until
        // tb_set_update turns on editing and shows the clear buttons.
        assertEquals("13800000002", Ui.text(info, R.id.et_repair_mobile));
        assertFalse(info.findViewById(R.id.et_repair_name).isFocusable());
        assertEquals(View.INVISIBLE, info.findViewById(R.id.btn_save).getVisibility());
        Ui.tap(info, R.id.tb_set_update);
        assertTrue(info.findViewById(R.id.et_repair_name).isFocusable());
        assertEquals(View.VISIBLE, info.findViewById(R.id.ib_delete_name).getVisibility());
        Ui.tap(info, R.id.ib_delete_name);
        // The name is checked before the mobile: the empty name is refused first, and the empty
        // mobile only after a valid name is typed.
        assertEquals("请输入姓名", save(info));
        Ui.type(info, R.id.et_repair_name, "李工");
        Ui.tap(info, R.id.ib_delete_mobile);
        assertEquals("请输入手机号", save(info));
        Ui.type(info, R.id.et_repair_mobile, "13800000012");
        // The new mobile 13800000012 is used, with the unchanged password abc123, in the login
        // check at the end.
        reloadAfterSave(staff, info);
        Ui.waitFor(() -> names(staff).contains("李工"));
        // The reloaded list still lacks the deleted person.
        assertFalse(names(staff).contains("赵师傅"));

        // edit the password only
        info = open(staff, "王师傅");
        Ui.tap(info, R.id.tb_set_update);
        Ui.tap(info, R.id.ib_delete_password);
        assertEquals("", Ui.text(info, R.id.et_repair_password));
        assertEquals("请输入密码", save(info));
        Ui.type(info, R.id.et_repair_password, "abc");
        // Both the empty password and a three-letter one are refused; new123 meets the rule of 6
        // to 16 letters and digits.
        assertEquals("密码为6-16位字母和数字组合", save(info));
        Ui.type(info, R.id.et_repair_password, "new123");
        reloadAfterSave(staff, info);

        // The account is cleared before each login so another user can log in; the name stored
        // after each login shows the edit reached the server.
        LoginInfoModel.clearAccount();
        LaunchApp.login("13800000012", "abc123");
        assertEquals("李工", LoginInfoModel.getName());
        LoginInfoModel.clearAccount();
        LaunchApp.login("13800000003", "new123");
        assertEquals("王师傅", LoginInfoModel.getName());
    }
}
