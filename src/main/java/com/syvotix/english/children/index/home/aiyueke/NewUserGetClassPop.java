/*
 * A popup that counts down about three minutes to class start. When tapped, it starts the given
 * activity class for a result with the token and name. initPopupContent wires the main area and
 * the go button to that same launch and the close icon to dismiss, then finds the two text views
 * and starts the timer. Each tick rewrites a clock and a message, the finish dismisses the popup,
 * and onDismiss cancels the timer after any dismissal.
 */
package com.syvotix.english.children.index.home.aiyueke;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.syvotix.english.children.R;
import com.lxj.xpopup.core.BasePopupView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NewUserGetClassPop extends BasePopupView {
    private Activity context;
    private TextView mTvTime;
    private CountDownTimer timer;
    private TextView mTvMessage;
    private String token;
    private Class clazz;
    private String name;

    public NewUserGetClassPop(@NonNull Activity context, String name, String token, Class clazz) {
        super(context);
        this.name = name;
        this.context = context;
        // The token is passed on exactly as given, without the Bearer prefix the details page
        // adds.
        this.token = token;
        this.clazz = clazz;
    }


    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        findViewById(R.id.rlt_main).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, clazz);
                intent.putExtra("token", token);
                intent.putExtra("username", name);
                // The reply goes to the host activity's onActivityResult under request code 7529.
                context.startActivityForResult(intent, 7529);
                // Dismissing also cancels the countdown through onDismiss.
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        findViewById(R.id.tv_go).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, clazz);
                intent.putExtra("token", token);
                intent.putExtra("username", name);
                context.startActivityForResult(intent, 7529);
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        findViewById(R.id.iv_finfish).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // These views are looked up before startTime so the first tick has them. The null checks
        // in onTick cover a layout that lacks them.
        mTvTime = findViewById(R.id.tv_time);
        mTvMessage = findViewById(R.id.tv_message);
        startTime();

    }


    @Override
    protected int getPopupLayoutId() {

        return R.layout.pop_new_user_get_class;
    }

    public void startTime() {
        // Runs 180500 ms with a tick every 1000 ms. The first tick gives 180 whole seconds: minute
        // 3, second 0, shown as 00 : 03 : 00 and 还有3分钟即将开课.
        timer = new CountDownTimer(180500, 1000) {
            @Override
            public void onTick(long l) {
                if (mTvTime != null) {
                    String gapTime = getGapTime(l / 1000);
                    mTvTime.setText(gapTime + "");
                }
                if (mTvMessage != null) {
                    String gapTime = getMessage(l / 1000);
                    mTvMessage.setText(gapTime + "");
                }
            }

            @Override
            public void onFinish() {
                if (NewUserGetClassPop.this != null) {
                    NewUserGetClassPop.this.dismiss();
                }
            }
        };
        timer.start();


    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        if (timer != null) {
            timer.cancel();
        }
    }


    /**
     * Splits whole seconds into minutes and seconds. The minute always gets a leading 0, and the
     * second gets one only when under 10; e.g. 75 gives 00 : 01 : 15 and 5 gives 00 : 00 : 05.
     */
    public String getGapTime(long l) {
        long minute, second;
        minute = l / 60;
        second = l % 60;
        if (second < 10) {
            return "00 : 0" + minute + " : 0" + second;
        } else {
            return "00 : 0" + minute + " : " + second;
        }
    }

    /**
     * Rounds down to whole minutes while at least 60 seconds remain and switches to seconds below
     * that; e.g. 119 gives 还有1分钟即将开课 and 45 gives 还有45秒即将开课.
     */
    public String getMessage(long l) {
        long minute, second;
        minute = l / 60;
        second = l % 60;
        if (minute >= 1) {
            return "还有" + minute + "分钟即将开课";
        }
        return "还有" + second + "秒即将开课";
    }


}
