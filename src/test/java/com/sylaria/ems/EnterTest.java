/*
 * Checks the entering menu reached from the main screen for two accounts. For 13800000001 the
 * create entry shows and each entry opens its screen; for 13800000002 it is hidden while the info
 * entry still works.
 */
package com.sylaria.ems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sylaria.ems.ui.activity.enter.AddInfoActivity;
import com.sylaria.ems.ui.activity.enter.CreatePersonActivity;
import com.sylaria.ems.ui.activity.enter.EnterActivity;
import com.sylaria.ems.ui.activity.login.LoginActivity;
import com.sylaria.ems.ui.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The entering menu: what each role sees, and where each entry leads. */
@RunWith(RobolectricTestRunner.class)
public class EnterTest {

    /**
     * Logs in as the given mobile and taps the main menu's entering item. Both tests start here.
     */
    static EnterActivity openEnter(String mobile) {
        MainActivity main = LaunchApp.login(mobile);
        Ui.tap(main, R.id.ll_enter_info);
        return Ui.next(main, EnterActivity.class);
    }

    @Test
    public void userSeesCreateAndEachEntryOpensItsScreen() {
        EnterActivity enter = openEnter("13800000001");
        assertEquals(enter.getString(R.string.title_entering), Ui.text(enter, R.id.tv_set_title));
        assertEquals(View.VISIBLE, enter.findViewById(R.id.tv_create).getVisibility());
        Ui.tap(enter, R.id.tv_create);
        Ui.next(enter, CreatePersonActivity.class);
        Ui.tap(enter, R.id.tv_info);
        Ui.next(enter, AddInfoActivity.class);
        Ui.tap(enter, R.id.ll_back);
        // The back button finishes the entering screen itself.
        assertTrue(enter.isFinishing());
    }

    @Test
    public void repairmanDoesNotSeeCreate() {
        EnterActivity enter = openEnter("13800000002");
        // For this account the create entry is GONE, not just disabled.
        assertEquals(View.GONE, enter.findViewById(R.id.tv_create).getVisibility());
        Ui.tap(enter, R.id.tv_info);
        Ui.next(enter, AddInfoActivity.class);
    }
}
