/*
 * Tests two app-wide behaviours. The first is the eye-rest reminder, an EventMsg tagged "NOTI_EYE"
 * on RxBus that counts only the time an activity is in the foreground. The second is that
 * App.onCreate, run again with a stored token, sets up the push SDK, which shows as a
 * registration_id in its preferences.
 */
package com.syvotix.english.children.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.util.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;

/** The eye-rest reminder that base.BaseActivity shows: after 40 minutes (the default) on screen. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void remindsToRestAfterFortyMinutesOnScreenNotCountingBackground() {
        List<String> tags = new ArrayList<>();
        // Subscribing before the activity is built means no reminder can be posted before the tags
        // are collected.
        Disposable subscription = RxBus.getInstance().register(EventMsg.class)
                .subscribe(msg -> tags.add(msg.getTag()));

        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        // Counted so far: 20 minutes in the foreground.
        ShadowLooper.idleMainLooper(20, TimeUnit.MINUTES);
        screen.pause().stop();
        // 60 minutes stopped, which must not count toward the reminder.
        ShadowLooper.idleMainLooper(60, TimeUnit.MINUTES);
        screen.restart().resume();
        // 20 + 19 = 39 foreground minutes, one short of 40, so no tag has been posted yet.
        ShadowLooper.idleMainLooper(19, TimeUnit.MINUTES);
        assertTrue(tags.isEmpty());

        // One more minute makes 40, so exactly one "NOTI_EYE" is expected.
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        assertEquals(Collections.singletonList("NOTI_EYE"), tags);
        // RxBus is reached through getInstance, so without dispose this subscription would keep
        // collecting in later tests.
        subscription.dispose();
    }

    @Test
    public void aStoredLoginStartsTheConsentBoundSdksOnTheNextStart() {
        // logged in on the last run (the splash counts the token as consent): the next start's App
        AppUserInfo.setToken("token");
        // Calling onCreate again repeats application startup with the token already stored, as on
        // the next launch.
        RuntimeEnvironment.getApplication().onCreate();
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("jpush_stand_in", 0).contains("registration_id"));
    }
}
