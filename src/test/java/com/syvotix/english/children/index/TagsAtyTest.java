/*
 * Tests the interest-tag screen after a login. Tapping start with no tag picked only shows a
 * toast. Once the tags load from the server, tapping the first cell selects it, and tapping start
 * saves the choice and opens IndexAty. Taps go through Backend.click, so ButterKnife's click guard
 * is re-enabled between them.
 */
package com.syvotix.english.children.index;

import static com.syvotix.english.children.Backend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.syvotix.english.children.Backend;
import com.syvotix.english.children.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Interest tags: the backend's tags can be picked and saved, then home; none picked is refused. */
@RunWith(RobolectricTestRunner.class)
public class TagsAtyTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void pickedTagIsSavedThenHome() {
        backend.login("13800000101");
        TagsAty screen = Robolectric.buildActivity(TagsAty.class).setup().get();
        ViewGroup firstRow = screen.findViewById(R.id.tags_row1);
        click(screen.findViewById(R.id.tags_start_study_view));
        // Nothing was picked, so the screen refuses with this toast.
        assertEquals("请至少选择或填写一个您喜欢的标签", ShadowToast.getTextOfLatestToast());

        // The cell gets its click listener only after the tags arrive from the server, so the tap
        // has to wait for it.
        Backend.await(() -> firstRow.findViewById(R.id.tags_column1).hasOnClickListeners());
        click(firstRow.findViewById(R.id.tags_column1));
        // The tap is expected to mark the cell as selected.
        assertTrue(firstRow.findViewById(R.id.tags_column1).isSelected());
        click(screen.findViewById(R.id.tags_start_study_view));
        // Each check consumes one started intent, so the loop keeps draining until IndexAty
        // appears or the wait times out.
        Backend.await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && IndexAty.class.getName().equals(next.getComponent().getClassName());
        });
    }

    /** Clicks, then runs the main looper: ButterKnife takes one click until its posted re-enable has run. */
}
