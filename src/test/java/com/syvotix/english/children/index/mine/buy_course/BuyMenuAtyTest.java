/*
 * Loads the package menu from the backend and checks how one month pack and one per-lesson pack
 * are shown, then taps buy and checks the payment intent. The first page of the ViewPager is a
 * RecyclerView whose adapter is filled asynchronously, so the test waits for its item count.
 * Because the view holders exist only after layout, row runs the looper and measures and lays out
 * the list at a fixed size before looking one up.
 */
package com.syvotix.english.children.index.mine.buy_course;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The package menu: month and per-lesson packs from the backend; "buy" opens the payment screen. */
@RunWith(RobolectricTestRunner.class)
public class BuyMenuAtyTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void listsPackagesAndBuyOpensPayment() {
        backend.login("13800000061");
        BuyMenuAty screen = Robolectric.buildActivity(BuyMenuAty.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.viewPager);
        // The first child of the pager is the RecyclerView of the first page.
        RecyclerView world = (RecyclerView) pager.getChildAt(0);
        // two title rows, two month packs, one per-lesson pack
        Backend.await(() -> world.getAdapter() != null && world.getAdapter().getItemCount() == 5);

        // Position 0 is a title row, so position 2 is the second month pack and position 4 is the
        // per-lesson pack after the second title.
        View secondMonth = row(world, 2);
        assertEquals("季卡", text(secondMonth, R.id.textView_Title));
        assertEquals("24节", text(secondMonth, R.id.textView_Course));
        assertEquals("¥1999", text(secondMonth, R.id.textView_NewPrice));
        assertEquals("原价：¥2799", text(secondMonth, R.id.textView_OldPrice));
        // The unit price is the package price divided by its lesson count, rounded to two places:
        // 1999 / 24 = 83.2916… gives ¥83.29.
        assertEquals("¥83.29 / 课", text(secondMonth, R.id.textView_UnitPrice));
        View trial = row(world, 4);
        assertEquals("1个月", text(trial, R.id.textView_Course));
        assertEquals("¥299", text(trial, R.id.textView_NewPrice));
        // This pack has no old price, so its label is GONE rather than empty.
        assertEquals(View.GONE, trial.findViewById(R.id.textView_OldPrice).getVisibility());
        assertEquals("¥74.75 / 课", text(trial, R.id.textView_UnitPrice));
        secondMonth.findViewById(R.id.btn_buy).performClick();
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The buy intent carries the package id together with the display strings that PayActivity
        // shows.
        assertEquals(2, pay.getIntExtra("CID", 0));
        assertEquals("季卡", pay.getStringExtra("set_name"));
        assertEquals("国际套餐", pay.getStringExtra("set_type"));
        assertEquals("月套餐", pay.getStringExtra("set_type_second"));
        assertEquals("¥1999", pay.getStringExtra("set_unit_price"));
        assertEquals("有效课时24节", pay.getStringExtra("set_class_count"));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView list, int position) {
        // Runs posted adapter updates before the layout pass.
        ShadowLooper.idleMainLooper();
        // Without an exact measure and layout, Robolectric binds no rows and
        // findViewHolderForAdapterPosition returns null; 4000 px of height leaves room for every
        // row the test reads.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
