/*
 * A JUnit rule shared by the screen tests. Before each test it starts BackendServer on a free
 * port, sets Hosts.SERVER_PROPERTY to that server and turns ButterKnife's static click guard back
 * on. After the test it stops the server and clears the property. The static await and click
 * helpers drive the Robolectric main looper. login signs a phone in with the app's own Retrofit
 * client and stores the token.
 */
package com.syvotix.english.children;

import static org.junit.Assert.fail;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.syvotix.common.config.Hosts;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.server.BackendServer;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Test rule: the backend stand-in on a free port of 127.0.0.1, with the app's hosts setting pointed at it.
 */
public class Backend extends ExternalResource {
    /**
     * Public so tests can reach server-side helpers such as grantVip; null until before has run.
     */
    public BackendServer server;

    @Override
    protected void before() throws Throwable {
        server = new BackendServer();
        server.start(0);
        System.setProperty(Hosts.SERVER_PROPERTY, server.getBaseUrl());
        // ButterKnife's click guard is static: a re-enabling that an earlier test's screen never ran would swallow
        // this test's first click
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The field is static, so the receiver passed is null.
        enabled.setBoolean(null, true);
    }

    @Override
    protected void after() {
        server.stop();
        // Clearing the property keeps a later test without this rule from sending requests to a
        // stopped server.
        System.clearProperty(Hosts.SERVER_PROPERTY);
    }

    /** Runs the main looper until the condition holds: the stand-in answers on the network threads. */
    public static void await(BooleanSupplier condition) {
        // 400 rounds with 10 ms sleeps give about 4 s of real time before the test fails.
        for (int i = 0; i < 400; i++) {
            // Runs only the tasks due now, without moving the clock, so callbacks that network
            // threads posted get delivered.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** Clicks, then lets the main looper run what the click posted (ButterKnife lets the next click through then). */
    public static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Logs the phone in by SMS code, as the quick-login screen does, and keeps the token as it does. */
    public String login(String phone) {
        Map<String, String> sms = new HashMap<>();
        sms.put("Phone", phone);
        sms.put("smsType", "6");
        // blockingFirst waits for the send to finish, because the server must have recorded a code
        // before lastSmsCode can read it.
        RetrofitClient.getInstance().getApiService().UserBase_SendSms(sms).blockingFirst();
        Map<String, String> map = new HashMap<>();
        map.put("Phone", phone);
        map.put("Code", server.lastSmsCode(phone));
        SyvotixEncipherUtils.encryptParameter(map);
        String token = RetrofitClient.getInstance().getApiService().UserBase_QuickLogin(map)
                .blockingFirst().getBody().getUserToken();
        // Storing the token makes later requests and newly built screens see a logged-in user.
        AppUserInfo.setToken(token);
        return token;
    }
}
