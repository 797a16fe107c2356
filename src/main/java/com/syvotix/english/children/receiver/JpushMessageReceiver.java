/*
 * Handles push broadcasts by their action string. Registration, custom messages and received
 * notifications are only logged. An opened notification also starts PublicClassAty in a new task.
 * Both a broadcast without extras and one with a null action end in the NullPointerException
 * catch, which logs the broadcast and drops it.
 */
package com.syvotix.english.children.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syvotix.english.children.ui.activity.public_class.PublicClassAty;
import com.orhanobut.logger.Logger;

public class JpushMessageReceiver extends BroadcastReceiver {
    public static final String TAG = "JpushMessageReceiver";

    /**
     * 当标注为处理该广播的类 收到广播的时候  会调用该方法  我们要在该方法中做处理
     *
     * @param context 上下文对象
     * @param intent  意图对象
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // getExtras returns null when the intent carries no extras, so the next line throws
            // and control jumps to the catch.
            Bundle bundle = intent.getExtras();
            bundle.getString("cn.jpush.android.ALERT");

            // An action that matches no case leaves the switch without any effect.
            switch (intent.getAction()) {
                case "cn.jpush.android.intent.REGISTRATION"://用户注册Id
                    Logger.t("JPush").d("JPush用户注册成功");
                    break;
                case "cn.jpush.android.intent.MESSAGE_RECEIVED"://接受到推送下来的自定义消息
                    Logger.t("JPush").d("接受到推送下来的自定义消息");
                    break;
                case "cn.jpush.android.intent.NOTIFICATION_RECEIVED"://接受到推送下来的通知
                    Logger.t("JPush").d("接受到推送下来的通知");
                    break;
                case "cn.jpush.android.intent.NOTIFICATION_OPENED"://用户点击打开了通知
                    Logger.t("JPush").d("用户点击打开了通知");
                    // Bundle.getInt returns 0 when the notification id key is absent.
                    int num = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                    Logger.t("JPush").d("用户点击打开了通知" + num);
                    //打开自定义的Activity
                    startAty(context, PublicClassAty.class);

                    break;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            Logger.t("JPush").e("嘘~空指针了哟");
        }
    }


    /**
     * A receiver context has no activity task to join, so starting an activity from it needs
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private void startAty(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same as the two-argument form, but also passes state under the extra key
     * JpushMessageReceiver for the started activity to read.
     */
    private void startAty(Context context, Class<?> cls, String state) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("JpushMessageReceiver", state);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
