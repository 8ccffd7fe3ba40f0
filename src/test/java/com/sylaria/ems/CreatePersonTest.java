/*
 * Walks the create-person form from the main menu's entering screen. It fills one field at a time
 * and asserts the toast each failed check shows, which fixes the order of the checks. Next come a
 * duplicate mobile refused by the server and a successful create. The new person then appears
 * first in the repair staff list and can log in once LoginInfoModel's account is cleared.
 */
package com.sylaria.ems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sylaria.ems.bean.model.LoginInfoModel;
import com.sylaria.ems.ui.activity.enter.CreatePersonActivity;
import com.sylaria.ems.ui.activity.enter.EnterActivity;
import com.sylaria.ems.ui.activity.main.MainActivity;
import com.sylaria.ems.ui.activity.repair.RepairPersonalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Creating a repair person: the form's checks in order, then the new person works. */
@RunWith(RobolectricTestRunner.class)
public class CreatePersonTest {

    /** Taps create and returns the toast shown. */
    private static String create(CreatePersonActivity screen) {
        Ui.tap(screen, R.id.tv_create);
        // Returns the latest toast, so each step first changes a field so that a different check
        // is the first to fail.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void checksInOrderThenNewPersonIsListedAndCanLogIn() {
        MainActivity main = LaunchApp.login("13800000001");
        Ui.tap(main, R.id.ll_enter_info);
        EnterActivity enter = Ui.next(main, EnterActivity.class);
        Ui.tap(enter, R.id.tv_create);
        CreatePersonActivity screen = Ui.next(enter, CreatePersonActivity.class);

        assertEquals("请输入姓名", create(screen));
        Ui.type(screen, R.id.et_name, "陈师傅");
        assertEquals("请输入手机号", create(screen));
        // Ten digits fail the format check; the eleven-digit number two lines below passes it.
        Ui.type(screen, R.id.et_phone, "1380000005");
        assertEquals("请输入正确的手机号", create(screen));
        Ui.type(screen, R.id.et_phone, "13800000005");
        assertEquals("请输入密码", create(screen));
        // Letters only fail the password rule; "pass99" mixes letters and digits and passes.
        Ui.type(screen, R.id.et_pwd, "abcdef");
        assertEquals("密码为6-16位字母和数字组合", create(screen));
        Ui.type(screen, R.id.et_pwd, "pass99");
        assertEquals("请输入确认密码", create(screen));
        Ui.type(screen, R.id.et_pwd_sure, "pass98");
        assertEquals("两次输入的密码不一致", create(screen));
        Ui.type(screen, R.id.et_pwd_sure, "pass99");
        // the server refuses a mobile already in use; the form stays
        Ui.type(screen, R.id.et_phone, "13800000002");
        // 13800000002 is an existing account, so the server's refusal arrives asynchronously and
        // is awaited as a toast.
        Ui.tap(screen, R.id.tv_create);
        Ui.waitFor(() -> "该手机号已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        Ui.type(screen, R.id.et_phone, "13800000005");
        Ui.tap(screen, R.id.tv_create);
        // Success finishes the screen; the toast is checked only after that.
        Ui.waitFor(screen::isFinishing);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());

        // the newest person heads the staff list
        Ui.tap(main, R.id.ll_repair_personal);
        RepairPersonalActivity staff = Ui.next(main, RepairPersonalActivity.class);
        RecyclerView list = staff.findViewById(R.id.list_repair_personal);
        // The list now shows four people, with the new one at position 0.
        Ui.waitFor(() -> list.getChildCount() == 4);
        assertEquals("陈师傅", ((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());

        // logged out, the new person logs in with his password
        LoginInfoModel.clearAccount();
        // Logs in with the new mobile and password; the account was cleared just above.
        LaunchApp.login("13800000005", "pass99");
        // The new person gets role value 2 and the name given in the form.
        assertEquals(2, LoginInfoModel.getRole());
        assertEquals("陈师傅", LoginInfoModel.getName());
    }
}
