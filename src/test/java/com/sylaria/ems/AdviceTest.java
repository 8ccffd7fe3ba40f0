/*
 * Robolectric tests of AdviceActivity reached two ways: from the settings screen as feedback, and
 * from SelectCodeActivity's tv_set_add action as an error report. Both end in fillAndSend. It
 * checks that the title, hints and toasts change with the entry point while the validation order
 * and sending stay the same, and it reads what was posted from the test API's recorded feedbacks.
 */
package com.sylaria.ems;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sylaria.ems.ui.activity.enter.SelectCodeActivity;
import com.sylaria.ems.ui.activity.main.MainActivity;
import com.sylaria.ems.ui.activity.setting.AdviceActivity;
import com.sylaria.ems.ui.activity.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feedback from the settings, and error reports from the code list. */
@RunWith(RobolectricTestRunner.class)
public class AdviceTest {

    private static String hint(AdviceActivity advice, int id) {
        // Reads the hint rather than the text because both fields start empty.
        return ((TextView) advice.findViewById(id)).getHint().toString();
    }

    private static String submit(AdviceActivity advice) {
        // ll_add_choose is the submit action, and the newest toast shows which check failed.
        Ui.tap(advice, R.id.ll_add_choose);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Empty title, then empty content, then both: thanks, closes, and the server has it. */
    private static void fillAndSend(AdviceActivity advice, String titleToast, String contentToast) {
        assertEquals(titleToast, submit(advice));
        // Two spaces must give the same toast as an empty title, so blank input counts as missing.
        Ui.type(advice, R.id.et_describe_title, "  ");
        assertEquals(titleToast, submit(advice));
        Ui.type(advice, R.id.et_describe_title, "标题一");
        assertEquals(contentToast, submit(advice));
        Ui.type(advice, R.id.et_describe_content, "内容一");
        Ui.tap(advice, R.id.ll_add_choose);
        Ui.waitFor(advice::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // get(0) takes the first recorded feedback, so each test expects to be the first to send
        // one.
        JsonObject sent = EmsTestApplication.api.feedbacks().get(0);
        assertEquals("标题一|内容一", sent.get("title").getAsString() + "|" + sent.get("content").getAsString());
    }

    @Test
    public void feedbackFromSettings() {
        MainActivity main = LaunchApp.login("13800000001");
        Ui.tap(main, R.id.ll_back);
        SettingActivity settings = Ui.next(main, SettingActivity.class);
        Ui.tap(settings, R.id.ll_advice);
        AdviceActivity advice = Ui.next(settings, AdviceActivity.class);
        assertEquals("意见反馈|提交", Ui.text(advice, R.id.tv_set_title) + "|" + Ui.text(advice, R.id.tv_set_add));
        assertEquals("请输入标题…", hint(advice, R.id.et_describe_title));
        assertEquals("请输入描述内容…", hint(advice, R.id.et_describe_content));
        fillAndSend(advice, "请输入标题", "请输入描述内容");
    }

    @Test
    public void errorReportFromSelectCode() {
        LaunchApp.login("13800000002");
        // The code screen needs a location before it starts, the same as in AddInfoTest.
        SelectCodeTest.location(true, 30.2594, 120.1304);
        // Built directly rather than reached through the add-device screen; the login above still
        // sets the user.
        SelectCodeActivity select = Robolectric.buildActivity(SelectCodeActivity.class).setup().get();
        Ui.tap(select, R.id.tv_set_add);
        AdviceActivity advice = Ui.next(select, AdviceActivity.class);
        assertEquals("报错", Ui.text(advice, R.id.tv_set_title));
        assertEquals("请输入报错地址…", hint(advice, R.id.et_describe_title));
        assertEquals("请输入报错详情…", hint(advice, R.id.et_describe_content));
        fillAndSend(advice, "请输入报错地址", "请输入报错详情");
    }
}
