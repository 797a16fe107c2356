/*
 * Runs a countdown on a TextView. An io thread sleeps one second before emitting each count, from
 * time down to 0. The main thread disables the view and shows each positive count with its digits
 * in red, then re-enables it with the check_code_again text at 0.
 */
package com.syvotix.english.children.util;

import android.annotation.SuppressLint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.App;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class TimeDownUtils {


    @SuppressLint("CheckResult")
    public static void getSureCode(TextView view, int time) {
        // For time 3 the view shows 3, 2, 1 and is re-enabled at 0, four seconds in all; nothing
        // changes during the first second. An interrupted sleep skips that count, but the count is
        // still decremented.
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            int second = time;
            while (second >= 0) {
                try {
                    Thread.sleep(1000);
                    emitter.onNext(second);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                second--;
            }
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(second -> {
                    view.setEnabled(second <= 0);
                    if (second > 0) {
                        String s = second + " 秒";
                        SpannableString s1 = new SpannableString(s);
                        // The red span covers the digits, everything before the space.
                        int i = s.indexOf(" ");
                        s1.setSpan(new ForegroundColorSpan(App.sContext.getResources().getColor(R.color.red)), 0, i, Spannable
                                .SPAN_EXCLUSIVE_EXCLUSIVE);
                        view.setText(s1);
                    } else {
                        view.setText(App.sContext.getString(R.string.check_code_again));
                    }
                });
    }

}
