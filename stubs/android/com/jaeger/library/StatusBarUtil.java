package com.jaeger.library;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Stand-in for StatusBarUtil (com.jaeger.library), which no registry serves: only the members this
 * app calls.
 */
public class StatusBarUtil {

    /**
     * Tag of the coloured view that stands behind a translucent status bar on API 19 and 20.
     */
    private static final String FAKE_STATUS_BAR_TAG = "StatusBarUtil.fakeStatusBar";

    /**
     * Colours the activity's status bar. From API 21 the window draws the colour itself; on API 19
     * and 20 the status bar turns translucent over a view of that colour at the top of the
     * window, and the layout keeps below it. Older versions cannot colour it.
     */
    public static void setColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().setStatusBarColor(color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            View statusBarView = decorView.findViewWithTag(FAKE_STATUS_BAR_TAG);
            if (statusBarView == null) {
                statusBarView = new View(activity);
                statusBarView.setTag(FAKE_STATUS_BAR_TAG);
                decorView.addView(statusBarView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity)));
            }
            statusBarView.setBackgroundColor(color);
            // The layout keeps out from under the now translucent status bar.
            ViewGroup content = activity.findViewById(android.R.id.content);
            if (content != null && content.getChildCount() > 0) {
                content.getChildAt(0).setFitsSystemWindows(true);
            }
        }
    }

    private static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
