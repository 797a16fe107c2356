/*
 * Drives the home screen's mine tab under Robolectric, with the Backend rule as the server. Each
 * test logs in and builds IndexAty through mineTab, then taps entries through click. click checks
 * that the entry is visible, idles the main looper and returns the next started activity Intent.
 * clickAndNext turns that Intent into a class name so it can be compared with the expected screen.
 * Profile text and the invite float arrive asynchronously, so tests wait with Backend.await before
 * tapping. Started activities come from one queue for the whole application, so each tap is
 * followed by its own read, in order.
 */
package com.syvotix.english.children.index.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvotix.english.children.Backend;
import com.syvotix.english.children.R;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.index.IndexAty;
import com.syvotix.english.children.index.mine.buy_course.BuyMenuAty;
import com.syvotix.english.children.index.mine.info.BabyInfoActivity;
import com.syvotix.english.children.index.mine.info.PatriarchActivity;
import com.syvotix.english.children.index.mine.my_course.MyCourseActivity;
import com.syvotix.english.children.index.mine.setting.SettingActivity;
import com.syvotix.english.children.ui.activity.web.AboutUsActivity;
import com.syvotix.english.children.ui.activity.web.RecommendStoreAty;
import com.syvotix.english.children.ui.view.ItemMineViewNew;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The mine tab: the profile from the backend, its entries, the VIP entries and the invite float. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    /**
     * The account used by three of the tests; vipEntriesOnlyForVip also grants VIP to this same
     * number on the server.
     */
    private static final String PHONE = "13800000021";

    @Rule
    public Backend backend = new Backend();

    @Test
    public void showsProfileAndOpensEntries() {
        backend.login(PHONE);
        IndexAty index = mineTab();
        TextView name = index.findViewById(R.id.tv_my_baby_name);
        // Waits for the name from the backend and also for the picture entry to be enabled, since
        // that picture is the first entry tapped below.
        Backend.await(() -> "宝贝0021".contentEquals(name.getText()) && index.findViewById(R.id.iv_my_baby_picture).isEnabled());
        Backend.await(() -> "请选择身份 >".contentEquals(((TextView) index.findViewById(R.id.tv_classify_tag)).getText()));

        // Each assertion taps one entry and takes exactly one started activity from the queue, so
        // these lines pair each tap with its own Intent.
        assertEquals(BabyInfoActivity.class.getName(), clickAndNext(index, R.id.iv_my_baby_picture));
        assertEquals(PatriarchActivity.class.getName(), clickAndNext(index, R.id.iv_my_patriarch_picture));
        assertEquals(BuyMenuAty.class.getName(), clickAndNext(index, R.id.imv_buy_combo));
        assertEquals(SettingActivity.class.getName(), clickAndNext(index, R.id.imv_my_setting));
        assertEquals(AboutUsActivity.class.getName(), clickAndNext(index, R.id.imv_about_us));
    }

    @Test
    public void rowCanHideItsBottomLine() {
        // Builds the row directly with mine_line_visible set to false, without an activity or a
        // login, to check that the attribute alone hides line_bottom.
        ItemMineViewNew row = new ItemMineViewNew(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.mine_line_visible, "false").build());
        assertEquals(View.GONE, row.findViewById(R.id.line_bottom).getVisibility());
    }

    @Test
    public void vipEntriesOnlyForVip() {
        backend.login(PHONE);
        IndexAty plain = mineTab();
        // Before VIP is granted, both VIP-only entries must be GONE.
        assertEquals(View.GONE, plain.findViewById(R.id.imv_my_course).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.imv_qualification).getVisibility());

        // VIP is set both on the server and in the local AppUserInfo flag, then a fresh IndexAty
        // is built so the tab is laid out again with that state.
        backend.server.grantVip(PHONE);
        AppUserInfo.setIS_VIP(2);
        IndexAty vip = mineTab();
        // Here click's VISIBLE assertion also checks that the VIP entries are now shown.
        assertEquals(MyCourseActivity.class.getName(), clickAndNext(vip, R.id.imv_my_course));
        assertEquals(QualificationAty.class.getName(), clickAndNext(vip, R.id.imv_qualification));
    }

    @Test
    public void inviteFloatOpensItsPage() {
        backend.login(PHONE);
        IndexAty index = mineTab();
        View invite = index.findViewById(R.id.iv_yaoqinghaoyou);
        // Waiting here keeps click's VISIBLE assertion from failing while the float is not yet
        // shown.
        Backend.await(() -> invite.getVisibility() == View.VISIBLE);
        Intent next = click(index, R.id.iv_yaoqinghaoyou);
        assertEquals(RecommendStoreAty.class.getName(), next.getComponent().getClassName());
        // The extras are matched as a whole string, so the test passes whatever key holds the
        // invite.html address; the Intent itself is the failure message.
        assertTrue(next.toString(), String.valueOf(next.getExtras()).contains("invite.html"));
    }

    /** The home screen, switched to its mine tab as the bottom bar does. */
    private static IndexAty mineTab() {
        // setup() takes the activity through create, start, resume and visible, so the bottom bar
        // exists before its child at index 3 is clicked.
        IndexAty index = Robolectric.buildActivity(IndexAty.class).setup().get();
        ((ViewGroup) index.findViewById(R.id.main_bottom_switcher_container)).getChildAt(3).performClick();
        // Runs the work the click posted to the main looper, so the mine tab's views exist when
        // the caller looks them up.
        ShadowLooper.idleMainLooper();
        return index;
    }

    private static String clickAndNext(IndexAty index, int id) {
        Intent next = click(index, id);
        // When no activity was started, null is returned, so assertEquals reports
        // expected-versus-null instead of throwing a NullPointerException.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Taps a shown entry and returns the screen it started. */
    private static Intent click(IndexAty index, int id) {
        View entry = index.findViewById(id);
        // A hidden entry fails here with a clear message, instead of as a mismatch in the started
        // activity.
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        // ButterKnife lets the next click through once the main looper has run
        ShadowLooper.idleMainLooper();
        // Takes the oldest activity start recorded by the application's shadow off its queue, or
        // null if nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
