/*
 * Static helpers for app screens: checking connectivity, mapping repairman and device-type lists
 * to picker entries at the same positions, dp-to-px conversion, asking whether any activity is
 * alive, hiding the keyboard, reading an asset file as UTF-8 text and validating passwords. The
 * class keeps no state of its own.
 */
package com.sylaria.ems.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.sylaria.ems.app.AppApplication;
import com.sylaria.ems.bean.entity.DeviceType;
import com.sylaria.ems.bean.entity.RepairManList;
import com.sylaria.ems.bean.entity.TypeAllEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * App 内的通用方法（与 com.personal.framework.utils.CommonUtil 不同）
 */
public class CommonUtil {

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when no network is active, which counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * 维修人员列表转为底部选择框的数据，顺序不变，点击位置可直接对应原列表
     */
    public static List<TypeAllEntity> transformRepairman(List<RepairManList> repairManList) {
        List<TypeAllEntity> entities = new ArrayList<>();
        // Entry i keeps repairman i's id and name, so a picker click at position i maps straight
        // back to repairManList.get(i); an empty list gives an empty result.
        for (RepairManList repairMan : repairManList) {
            entities.add(new TypeAllEntity(repairMan.getId(), repairMan.getName()));
        }
        return entities;
    }

    /**
     * 设备类型列表转为底部选择框的数据，顺序不变
     */
    public static List<TypeAllEntity> transformDeviceType(List<DeviceType> deviceTypeList) {
        List<TypeAllEntity> entities = new ArrayList<>();
        for (DeviceType deviceType : deviceTypeList) {
            entities.add(new TypeAllEntity(deviceType.getId(), deviceType.getName()));
        }
        return entities;
    }

    /**
     * dp 转 px，四舍五入
     */
    public static int dp2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 10 dp at density 2.75
        // gives 27.5 + 0.5, which truncates to 28 px.
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * App 是否还有存活的界面。context 只为与调用方一致，判断依据是 AppApplication 记录的 Activity 集合
     */
    public static boolean isRun(Context context) {
        return !AppApplication.getApp().getActivity().isEmpty();
    }

    /**
     * 收起软键盘
     */
    public static void hideSoftInputFromWindow(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With no focused view, the decor view supplies the window token, so there is always
            // one to pass.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 读取 assets 下的文件内容（UTF-8），读取失败返回 null
     */
    public static String getJson(String fileName, Context context) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The stream is buffered in memory and decoded only at the end, so multi-byte UTF-8
            // characters split across reads stay intact.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 密码为6-16位字母和数字组合
     */
    public static boolean passwordCheck(String password) {
        // The lookaheads demand at least one digit and one letter, and the class allows only ASCII
        // letters and digits, 6 to 16 of them; abc123 passes, abcdef fails.
        return password.matches("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{6,16}$");
    }
}
