/*
 * Base for the app's screens, tying each activity's lifetime to two shared registries. onCreate
 * adds it to the application's activity set and registers it on the default EventBus; onDestroy
 * closes the loading dialog and then undoes both. In between, LoadingEvent posts show or hide one
 * lazily created ProgressDialog on the main thread. Subclasses that override onCreate or onDestroy
 * must call super, or the activity stays registered.
 */
package com.sylaria.ems.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.sylaria.ems.app.AppApplication;
import com.sylaria.ems.event.LoadingEvent;
import com.sylaria.ems.utils.ToastUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Activity 基类：提示、跳转、加载框，收到 LoadingEvent 时显示或隐藏加载框，并登记到 AppApplication 的 Activity 集合
 */
public class BaseActivity extends Activity {

    private ProgressDialog mWaitingDlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application's onCreate has already run, so getApp is non-null here.
        AppApplication.getApp().getActivity().add(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops later LoadingEvents from reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        // A dialog still showing when the activity is destroyed would leak its window.
        dismissWaitingDlg();
        AppApplication.getApp().getActivity().remove(this);
        super.onDestroy();
    }

    /**
     * 可在任意线程调用，提示在主线程显示
     */
    public void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(msg);
            }
        });
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * bundle 作为 extras 传给新页面
     */
    public void startActivity(Bundle bundle, Class<?> cls) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 显示加载框，msg 为空时只显示进度圈
     */
    public void showWaitingDlg(String msg) {
        // Showing a dialog on a finishing activity can fail because its window is going away, so
        // the call does nothing.
        if (isFinishing()) {
            return;
        }
        // The dialog is built once and reused, so later calls only change the message.
        if (mWaitingDlg == null) {
            mWaitingDlg = new ProgressDialog(this);
            mWaitingDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mWaitingDlg.setCanceledOnTouchOutside(false);
        }
        mWaitingDlg.setMessage(msg);
        // An already showing dialog is not shown again; only its message is updated.
        if (!mWaitingDlg.isShowing()) {
            mWaitingDlg.show();
        }
    }

    public void dismissWaitingDlg() {
        if (mWaitingDlg != null && mWaitingDlg.isShowing()) {
            mWaitingDlg.dismiss();
        }
    }

    /**
     * 网络请求等发出的加载状态（NetworkObserver 在请求结束时发送 false）
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(LoadingEvent event) {
        // EventBus delivers each event to every registered activity, so all live activities show
        // or hide their own dialog together.
        if (event.isShow()) {
            showWaitingDlg("");
        } else {
            dismissWaitingDlg();
        }
    }
}
