/*
 * Checks the my-packages screen for a logged-in account. With VIP the one package row shows the
 * title, id, lesson count and price that the backend returns, and the delay label is hidden.
 * Without VIP the empty view appears and the adapter holds 0 items. Data arrives after setup, so
 * the tests wait before reading, and row lays out the list so the first holder exists.
 */
package com.syvotix.english.children.index.mine.my_order;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syvotix.english.children.Backend;
import com.syvotix.english.children.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** My packages: what the account holds, from the backend. */
@RunWith(RobolectricTestRunner.class)
public class MyComboActivityTest {
    private static final String PHONE = "13800000051";

    @Rule
    public Backend backend = new Backend();

    @Test
    public void listsThePackagesHeld() {
        // VIP is what gives the account a package; the empty test logs in without it.
        backend.server.grantVip(PHONE);
        backend.login(PHONE);
        MyComboActivity screen = Robolectric.buildActivity(MyComboActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rcv_combo);
        // The count is awaited first because the row is read at position 0 only after the list has
        // filled.
        Backend.await(() -> list.getAdapter().getItemCount() == 1);
        View row = row(list);
        assertEquals("月卡", text(row, R.id.tv_Combo_title));
        assertEquals("#1", text(row, R.id.tv_combo_id));
        assertEquals("8节课", text(row, R.id.tv_combo_details));
        assertEquals("¥799", text(row, R.id.tv_mycombo_payment));
        // Not a course that can be delayed: no "延期"
        assertEquals(View.GONE, row.findViewById(R.id.tv_delay).getVisibility());
    }

    @Test
    public void withoutPackagesShowsTheEmptyView() {
        backend.login(PHONE);
        MyComboActivity screen = Robolectric.buildActivity(MyComboActivity.class).setup().get();
        View empty = screen.findViewById(R.id.custom);
        // The empty view turns visible only once the backend reply is in, so the count of 0 is
        // asserted after that wait rather than right after setup, when it would be 0 anyway.
        Backend.await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.rcv_combo)).getAdapter().getItemCount());
    }

    /**
     * Idles the main looper, then measures and lays out the list at a fixed 1080 by 4000 px;
     * Robolectric does not lay out on its own, and without this the holder at position 0 is null.
     */
    private static View row(RecyclerView list) {
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    /**
     * Casts to TextView, so the id must belong to a text view inside the row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
