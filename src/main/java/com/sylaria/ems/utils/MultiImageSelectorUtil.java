/*
 * Builds the intent for the multi-image selector with the camera option, selection limit,
 * multi-select mode and already chosen paths, and starts it for a result under the caller's
 * request code.
 */
package com.sylaria.ems.utils;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 打开多图选择界面，选中的路径以 "select_result"（ArrayList&lt;String&gt;）在 onActivityResult 返回
 */
public class MultiImageSelectorUtil {

    public static void startMultiImageSelector(Activity activity, boolean showCamera, int maxCount,
                                               ArrayList<String> selected, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", showCamera);
        intent.putExtra("max_select_count", maxCount);
        // 1 为多选
        intent.putExtra("select_count_mode", MultiImageSelectorActivity.MODE_MULTI);
        // Passing the current selection lets the selector show those images as already chosen.
        intent.putStringArrayListExtra("default_list", selected);
        activity.startActivityForResult(intent, requestCode);
    }
}
