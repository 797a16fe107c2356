/*
 * Checks that RxBus.getInstance() delivers each posted object only to subscribers registered for
 * its class, and stops delivery to a subscription once it is disposed.
 */
package com.syvotix.english.children.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvotix.english.children.bean.EventMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.disposables.Disposable;

/** The bus the screens tell each other through (refresh after a lesson, switch tab, pause cards). */
@RunWith(RobolectricTestRunner.class)
public class RxBusTest {

    @Test
    public void postReachesTheSubscribersOfItsClassUntilTheyDispose() {
        List<EventMsg> messages = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        // Both subscriptions share the one singleton bus. The asserts that follow each post run
        // with no looper idling, so delivery happens inside post.
        Disposable messageSubscription = RxBus.getInstance().register(EventMsg.class).subscribe(messages::add);
        Disposable textSubscription = RxBus.getInstance().register(String.class).subscribe(texts::add);

        EventMsg<Integer> playWord = new EventMsg<>("PLAY_WORD", 3);
        RxBus.getInstance().post(playWord);
        // The list must hold exactly this one instance, so it was delivered once and not copied.
        assertEquals(Collections.singletonList(playWord), messages);
        // The String subscriber got nothing, since routing is by the posted object's class.
        assertTrue(texts.isEmpty());

        messageSubscription.dispose();
        // After dispose this message is not added, so the size stays 1.
        RxBus.getInstance().post(new EventMsg<>("GO2GC", null));
        assertEquals(1, messages.size());
        // The singleton outlives the test, so this subscription is disposed to keep later posts
        // out of it.
        textSubscription.dispose();
    }
}
