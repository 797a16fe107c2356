/*
 * Sends the two push broadcasts to the app's receiver through the application. A "received"
 * broadcast must start no activity. An "opened" broadcast must start PublicClassV2Aty in a new
 * task. The main looper is idled after each send so the receiver has run before the started
 * intents are checked.
 */
package com.syvotix.english.children.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.syvotix.english.children.index.home.public_class.PublicClassV2Aty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.jpush.android.api.JPushInterface;

/** Push: tapping a notification opens the open-class screen; a notification that only arrives opens nothing. */
@RunWith(RobolectricTestRunner.class)
public class JpushMessageReceiverTest {

    @Test
    public void openedNotificationOpensPublicClasses() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED));
        // Lets the receiver handle the broadcast before checking that nothing was started.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());

        app.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_OPENED));
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PublicClassV2Aty.class.getName(), next.getComponent().getClassName());
        // The flag is checked by masking, so other flags on the intent don't matter; a start from
        // a receiver's context needs NEW_TASK.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** The intent the push service sends to the app's receiver. */
    private static Intent push(String action) {
        Application app = RuntimeEnvironment.getApplication();
        // Category and package are both the app's package, which makes the broadcast match the
        // receiver the app declares; the extras carry a notification id and alert text as a push
        // would.
        return new Intent(action)
                .addCategory(app.getPackageName())
                .setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7)
                .putExtra(JPushInterface.EXTRA_ALERT, "公开课马上开始");
    }
}
