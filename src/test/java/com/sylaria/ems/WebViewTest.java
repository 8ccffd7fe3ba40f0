/*
 * Tests WebViewActivity from two entry points: a tap on the main screen's first banner page and
 * the protocol row in settings. The X5WebView wrapper exposes an Android WebView, whose
 * ShadowWebView records the loaded URL, holds the chrome and view clients the activity installed,
 * and keeps a history that the test fills by hand. The banner test reads the real title from the
 * served page, feeds it to onReceivedTitle, then checks that back presses walk that history before
 * finishing the screen.
 */
package com.sylaria.ems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sylaria.ems.http.UrlConstant;
import com.sylaria.ems.ui.activity.login.LoginActivity;
import com.sylaria.ems.ui.activity.main.MainActivity;
import com.sylaria.ems.ui.activity.setting.SettingActivity;
import com.sylaria.ems.ui.activity.webview.WebViewActivity;
import com.sylaria.ems.view.x5webview.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** WebViewActivity, opened from a banner on the main screen and from the protocol in settings. */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    @Test
    public void bannerPageShowsTitleAndBackWalksHistory() throws Exception {
        MainActivity main = LaunchApp.login("13800000001");
        // The banner's first child is its ViewPager; pages appear only after the banner data
        // arrives, so the test waits for a child before clicking.
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        Ui.waitFor(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        WebViewActivity web = Ui.next(main, WebViewActivity.class);

        WebView page = (WebView) ((X5WebView) web.findViewById(R.id.webview)).getView();
        ShadowWebView shadow = shadowOf(page);
        String adUrl = UrlConstant.BASE_URL + "/page/banner1.html";
        // The banner's first page opens BASE_URL plus /page/banner1.html.
        assertEquals(adUrl, shadow.getLastLoadedUrl());
        // The engine reports the page's <title>; the title bar shows it
        shadow.getWebChromeClient().onReceivedTitle(page, titleOf(adUrl));
        assertEquals("智能巡检，安全无忧", Ui.text(web, R.id.tv_set_title));

        // The engine keeps each page shown; a tapped link stays in the view (not taken over)
        shadow.pushEntryToHistory(adUrl);
        String link = UrlConstant.BASE_URL + "/page/banner2.html";
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(page, link));
        // Pushing after the check makes the history the banner page followed by the link, with the
        // link current.
        shadow.pushEntryToHistory(link);
        // Back returns to the banner page, then closes the screen
        pressBack(web);
        // The first back moves back in history, leaving the banner URL current and the screen
        // open; with one entry left, the second back finishes the activity.
        assertEquals(adUrl, page.getUrl());
        assertFalse(web.isFinishing());
        pressBack(web);
        assertTrue(web.isFinishing());
    }

    @Test
    public void protocolOpensFromSettings() {
        MainActivity main = LaunchApp.login("13800000001");
        Ui.tap(main, R.id.ll_back);
        SettingActivity setting = Ui.next(main, SettingActivity.class);
        Ui.tap(setting, R.id.ll_protocol);
        WebViewActivity web = Ui.next(setting, WebViewActivity.class);
        WebView page = (WebView) ((X5WebView) web.findViewById(R.id.webview)).getView();
        assertEquals("http://www.company.example/service/serviceDetail/agreement/protocol_xj.html",
                shadowOf(page).getLastLoadedUrl());
    }

    private static void pressBack(WebViewActivity web) {
        // Both the down and the up event are sent, as a real key press delivers them.
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The page's title as the stand-in server serves it. */
    private static String titleOf(String url) throws Exception {
        // Fetches the page over HTTP; the \A delimiter makes Scanner return the whole body as one
        // token.
        try (InputStream in = new URL(url).openStream()) {
            String html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            // 7 is the length of "<title>", so the substring is the text between the tags; both
            // tags must be present in the page.
            return html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>"));
        }
    }
}
