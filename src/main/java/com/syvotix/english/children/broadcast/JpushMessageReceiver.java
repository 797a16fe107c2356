/*
 * Receives JPush broadcasts and branches on the intent action: registration, custom message and
 * notification arrival are only logged, while a tapped notification logs its id and opens
 * PublicClassV2Aty in a new task. The whole handler runs inside a catch for NullPointerException,
 * so a broadcast without extras or without an action is logged instead of crashing the receiver.
 */
package com.syvotix.english.children.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.syvotix.english.children.index.home.public_class.PublicClassV2Aty;
import com.orhanobut.logger.Logger;

public class JpushMessageReceiver extends BroadcastReceiver {
    public final static String TAG = "JpushMessageReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            bundle.getString(JPushInterface.EXTRA_ALERT);
            switch (intent.getAction()) {
                case JPushInterface.ACTION_REGISTRATION_ID:
                    Logger.t("JPush").d("JPush用户注册成功");
                    Logger.t("JPush").d("RegistrationID = " + JPushInterface.getRegistrationID(context));
                    break;
                case JPushInterface.ACTION_MESSAGE_RECEIVED:
                    Logger.t("JPush").d("接受到推送下来的自定义消息");
                    break;
                case JPushInterface.ACTION_NOTIFICATION_RECEIVED:
                    Logger.t("JPush").d("接受到推送下来的通知");
                    break;
                case JPushInterface.ACTION_NOTIFICATION_OPENED:
                    Logger.t("JPush").d("用户点击打开了通知");
                    // getInt returns 0 when the bundle has no notification id extra, so a missing
                    // id logs as 0.
                    int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                    Logger.t("JPush").d("用户点击打开了通知" + notifactionId);
                    startAty(context, PublicClassV2Aty.class);
                    break;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            Logger.t("JPush").e("嘘~空指针了哟");
        }
    }

    //正常跳转界面
    private void startAty(Context context, Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        // The context handed to a receiver is not an Activity, and starting an activity from such
        // a context without FLAG_ACTIVITY_NEW_TASK throws an exception.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    //正常跳转界面
    private void startAty(Context context, Class<?> clazz, String stringExtra) {
        Intent intent = new Intent(context, clazz);
        // The extra is stored under the TAG key, so the target activity must read it with
        // JpushMessageReceiver.TAG.
        intent.putExtra(TAG, stringExtra);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
