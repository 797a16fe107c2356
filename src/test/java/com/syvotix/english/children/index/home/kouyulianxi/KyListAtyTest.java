/*
 * Checks the speaking practice list. After login, the list screen loads two videos, and the test
 * lays the grid out by hand so view holders exist. It checks the first title, then taps it to
 * start KyPlayAty with that video's qid.
 */
package com.syvotix.english.children.index.home.kouyulianxi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.syvotix.english.children.Backend;
import com.syvotix.english.children.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Speaking practice: the video grid from the backend; a tap opens the player with that video. */
@RunWith(RobolectricTestRunner.class)
public class KyListAtyTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void listsVideosAndOpensPlayer() {
        backend.login("13800000011");
        KyListAty screen = Robolectric.buildActivity(KyListAty.class, new Intent()).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_ky_list);
        Backend.await(() -> list.getAdapter().getItemCount() == 2);
        // Robolectric does no real layout here, so the grid is measured and laid out at 2000 by
        // 1000 by hand. Without this, no view holder exists for position 0.
        list.measure(0, 0);
        list.layout(0, 0, 2000, 1000);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("Hello!", ((TextView) first.itemView.findViewById(R.id.tv_item_qz_list_title)).getText().toString());

        first.itemView.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(KyPlayAty.class.getName(), next.getComponent().getClassName());
        // The -1 default makes a missing extra fail against 101.
        assertEquals(101, next.getIntExtra("qid", -1));
    }
}
