/*
 * Handles JPush broadcasts by dispatching on the intent action. A registration id is stored in
 * LoginInfoModel; custom messages, received notifications and connection changes are only logged.
 * A tapped notification has its extra JSON parsed into a scheme URI, which is then opened. The
 * whole handler sits in one try/catch, so bad input is logged and the broadcast is dropped instead
 * of crashing the receiver.
 */
package com.sylaria.ems.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.sylaria.ems.bean.entity.ReceiveData;
import com.sylaria.ems.bean.entity.ReceiveDetail;
import com.sylaria.ems.bean.model.LoginInfoModel;
import com.sylaria.ems.log.KLog;
import com.sylaria.ems.ui.activity.main.MainActivity;
import com.sylaria.ems.utils.CommonUtil;
import com.personal.framework.utils.GsonUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-JPUSH";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();

            KLog.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
            KLog.d(TAG, "uid" + LoginInfoModel.getUid());

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                KLog.d(TAG, "[MyReceiver] 接收Registration Id : " + regId + "\r\n" + "uid" + LoginInfoModel.getUid());

                // An empty id is skipped, so it never overwrites an id already saved.
                if (!TextUtils.isEmpty(regId)) {
                    LoginInfoModel.saveRegisterId(regId);
                }

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                KLog.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                KLog.d(TAG, "[MyReceiver] 接收到推送下来的通知");

                // getInt yields 0 when the key is absent.
                int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                KLog.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                String extra = bundle.getString("cn.jpush.android.EXTRA");
                KLog.d(TAG, "[MyReceiver] 用户点击打开了通知:" + extra);
                openMessageActivity(context, extra);

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                KLog.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the extra is missing.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                KLog.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                KLog.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            // Also catches a null extras bundle, which makes printBundle throw before any action
            // is checked.
            KLog.e(TAG, "[MyReceiver] 处理广播出错: " + e);
        }

    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // One "\nkey:..., value:..." line per extra; the id and connection keys use typed getters,
        // and the EXTRA string is expanded field by field.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty EXTRA adds nothing except a log line.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    KLog.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    // Each JSON field becomes its own line: {"a":1,"b":"x"} gives "[a - 1]" and
                    // "[b - x]", both under key cn.jpush.android.EXTRA, since optString turns the
                    // number into text.
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // A parse failure drops only the EXTRA lines; the remaining keys are still
                    // printed.
                    KLog.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }


    private void openMessageActivity(Context context, String json) {
        // The payload is nested: the outer ReceiveData holds a data string that is parsed again
        // into ReceiveDetail, whose android scheme is the target to open.
        ReceiveData receiveData = GsonUtils.fromJson(json, ReceiveData.class);
        ReceiveDetail receiveDetail = GsonUtils.fromJson(receiveData.getData(), ReceiveDetail.class);

        KLog.d(TAG + "通知数据：", receiveDetail.getAndroidScheme());
        // With no scheme there is nothing to open, so the tap is ignored.
        if (TextUtils.isEmpty(receiveDetail.getAndroidScheme())) {
            return;
        }
        Uri uri = Uri.parse(receiveDetail.getAndroidScheme());
        // When CommonUtil.isRun reports the app running, the scheme is opened directly; NEW_TASK
        // is needed to start an activity from a receiver's context.
        if (CommonUtil.isRun(context)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else {
            // Otherwise MainActivity is launched beneath the scheme target, so pressing back from
            // it lands in the app's main screen.
            Intent mainIntent = new Intent(context, MainActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivities(new Intent[]{mainIntent, new Intent(Intent.ACTION_VIEW, uri)});
        }
    }
}
