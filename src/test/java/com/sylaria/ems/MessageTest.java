/*
 * Opens MessageActivity from the main screen as 张经理 and checks its paged list. The first page
 * holds 15 messages, newest first, each with a yyyy-MM-dd HH:mm:ss time. A pull-up loads the
 * remaining 4 of the account's 19, and a further pull adds none. loaded waits until the refresh
 * layout is idle and the adapter has the expected number of rows, and text reads a row's TextView
 * through CheckDataTest.rowAt.
 */
package com.sylaria.ems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.sylaria.ems.ui.activity.main.MainActivity;
import com.sylaria.ems.ui.activity.message.MessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MessageActivity: newest first, 15 a page by searchId until minId. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    @Test
    public void newestFirstThenLoadMoreUntilOldest() {
        MainActivity main = LaunchApp.login("13800000001");
        Ui.tap(main, R.id.ll_add_choose);
        MessageActivity screen = Ui.next(main, MessageActivity.class);
        assertEquals(screen.getString(R.string.title_message), Ui.text(screen, R.id.tv_set_title));
        loaded(screen, 15);
        assertEquals("13号变压器发生故障，请及时处理", content(screen, 0));
        assertTrue(time(screen, 0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("第5期设备巡检报告已生成，请及时查看", content(screen, 14));

        // the 19 messages for this account: one more page, then nothing older
        CheckDataTest.pullUp(screen.findViewById(R.id.rlv_message));
        // 19 is the 15 rows of the first page plus the 4 of the second.
        loaded(screen, 19);
        assertEquals("第1期设备巡检报告已生成，请及时查看", content(screen, 18));
        CheckDataTest.pullUp(screen.findViewById(R.id.rlv_message));
        // A third pull must leave the count at 19 with the layout idle again.
        loaded(screen, 19);
    }

    private static void loaded(MessageActivity screen, int rows) {
        SmartRefreshLayout srl = screen.findViewById(R.id.srl_message);
        RecyclerView list = screen.findViewById(R.id.rlv_message);
        // Both conditions are needed, because the row count alone could already match while a
        // load-more is still running.
        Ui.waitFor(() -> srl.getState() == RefreshState.None && list.getAdapter().getItemCount() == rows);
    }

    private static String content(MessageActivity screen, int position) {
        return text(screen, position, R.id.tv_message_content);
    }

    private static String time(MessageActivity screen, int position) {
        return text(screen, position, R.id.tv_message_time);
    }

    private static String text(MessageActivity screen, int position, int id) {
        View row = CheckDataTest.rowAt(screen.findViewById(R.id.rlv_message), position);
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
