/*
 * Drives IndexAty, built directly after logging in through the Backend rule. Each test checks one
 * behaviour through the views and Robolectric's records of toasts, dialogs, started intents,
 * download requests and the clipboard, or by posting an RxBus event. assertTab reads the pager and
 * the title bar, and pageFragment asks the pager's adapter. startedAny drains the started intents
 * until one matches, and find searches the view tree depth-first.
 */
package com.syvotix.english.children.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvotix.english.children.Backend;
import com.syvotix.english.children.R;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.index.home.aiyueke.NewUserGetClassPop;
import com.syvotix.english.children.index.home.public_class.PublicClassV2Aty;
import com.syvotix.english.children.index.mine.buy_course.BuyMenuAty;
import com.syvotix.english.children.index.yueke.NormalUserFragment;
import com.syvotix.english.children.index.yueke.VIPUserFragment;
import com.syvotix.english.children.ui.view.EyePopupView;
import com.syvotix.english.children.ui.view.RecommendPopup;
import com.syvotix.english.children.ui.view.TitleView;
import com.syvotix.english.children.util.RxBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The main screen: tabs, double-back, update check, the VIP poster, the push extra, the bus events and the eye-care reminder. */
@RunWith(RobolectricTestRunner.class)
public class IndexAtyTest {
    /**
     * One phone for every test; the rule gives each test a fresh server, so each test logs in
     * again.
     */
    private static final String PHONE = "13800000011";

    @Rule
    public Backend backend = new Backend();

    @Test
    public void bottomTabsSwitchPageAndTitle() {
        // Logged in before the screen is built, so the screen sees a stored token when it is
        // created.
        backend.login(PHONE);
        IndexAty screen = start(new Intent());
        ViewGroup bar = screen.findViewById(R.id.main_bottom_switcher_container);
        // The bar's child index is the page index: child 1 is expected to show page 1 with the
        // reserve title.
        bar.getChildAt(1).performClick();
        assertTab(screen, 1, R.string.title_reserve);
        assertTrue(bar.getChildAt(1).isSelected());
        // Only the class of the adapter's item is compared.
        assertTrue(pageFragment(screen, 1) instanceof NormalUserFragment);
        bar.getChildAt(3).performClick();
        assertTab(screen, 3, R.string.title_mine);
    }

    @Test
    public void backTwiceGoesToPhoneHome() {
        backend.login(PHONE);
        IndexAty screen = start(new Intent());
        // Drains what setup started, so the null check after the first back press sees only what
        // that press started.
        startedAny(IndexAty.class);
        screen.onBackPressed();
        // The first press only shows a toast.
        assertEquals(screen.getString(R.string.double_click_exit_info), ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted());
        screen.onBackPressed();
        // The second press starts an intent with the HOME category.
        Intent home = nextStarted();
        assertNotNull(home);
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void newerVersionOffersUpdateThatDownloadsTheApk() {
        backend.login(PHONE);
        Application app = RuntimeEnvironment.getApplication();
        // With the permission already granted, tapping update starts the download instead of
        // asking for permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start(new Intent());
        // The dialog shows only after the version check has come back from the server.
        Backend.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("检测到新版本，是否更新？", ((TextView) dialog.findViewById(R.id.dialog_msg)).getText().toString());
        // the app (versionCode 1) is not older than the data's MinVersionNum: an offer, not a forced update
        assertTrue(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.dialog_bt_right).performClick();
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one download request was queued by the tap.
        assertEquals(1, shadowOf(manager).getRequestCount());
    }

    @Test
    public void vipGetsVipBookingTabAndReferralPoster() {
        backend.login(PHONE);
        // The user is made VIP on the server and in AppUserInfo before the screen is built.
        backend.server.grantVip(PHONE);
        AppUserInfo.setIS_VIP(2);
        IndexAty screen = start(new Intent());
        assertTrue(pageFragment(screen, 1) instanceof VIPUserFragment);
        // The referral poster shows once its data arrives, so it is awaited rather than looked up
        // at once.
        Backend.await(() -> popup(screen.getWindow().getDecorView()) != null);
        RecommendPopup popup = popup(screen.getWindow().getDecorView());
        TextView msg = popup.findViewById(R.id.msg_pop_recommend);
        // The message must contain the code that the copy button puts on the clipboard.
        assertTrue(msg.getText().toString().contains("syvotix_kids"));
        popup.findViewById(R.id.copy_pop_recommend).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("syvotix_kids", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying also closes the popup.
        assertFalse(popup.isShow());
    }

    @Test
    public void eyeCareEventShowsRestReminder() {
        backend.login(PHONE);
        IndexAty screen = start(new Intent());
        // No looper idle after the post: the reminder is expected in the view tree at once.
        RxBus.getInstance().post(new EventMsg<>("NOTI_EYE", null));
        EyePopupView reminder = find(screen.getWindow().getDecorView(), EyePopupView.class);
        assertNotNull(reminder);
        TextView msg = reminder.findViewById(R.id.tv_msg);
        assertEquals("你已经学习了40分钟\n休息一下吧！", msg.getText().toString());
    }

    @Test
    public void pushExtraOpensPublicClass() {
        backend.login(PHONE);
        // The extra's key and its value are both "JpushMessageReceiver".
        start(new Intent().putExtra("JpushMessageReceiver", "JpushMessageReceiver"));
        assertTrue(startedAny(PublicClassV2Aty.class));
    }

    @Test
    public void busEventsSwitchTabs() {
        backend.login(PHONE);
        IndexAty screen = start(new Intent());
        // "GO2GC" switches to page 2; "CLICK_ONE2ONE" below switches to page 3 and also starts
        // BuyMenuAty.
        RxBus.getInstance().post(new EventMsg<>("GO2GC", null));
        assertTab(screen, 2, R.string.title_time);
        RxBus.getInstance().post(new EventMsg<>("CLICK_ONE2ONE", null));
        assertTab(screen, 3, R.string.title_mine);
        assertTrue(startedAny(BuyMenuAty.class));
    }

    @Test
    public void newUserClassPopupClosesWhenItsCountdownEnds() {
        backend.login(PHONE);
        IndexAty screen = start(new Intent());
        // as the home tab shows it to a just-registered user whose AiYueKe label is not "A"
        screen.showHomeDialog("B");
        // Lets the popup's posted work run so it is in the view tree before the search.
        ShadowLooper.idleMainLooper();
        NewUserGetClassPop popup = find(screen.getWindow().getDecorView(), NewUserGetClassPop.class);
        assertTrue(popup.isShow());
        // 181 s of simulated time, just over three minutes, lets the popup's countdown run out.
        ShadowLooper.idleMainLooper(181, TimeUnit.SECONDS);
        assertFalse(popup.isShow());
    }

    private static IndexAty start(Intent intent) {
        return Robolectric.buildActivity(IndexAty.class, intent).setup().get();
    }

    private static void assertTab(IndexAty screen, int index, int title) {
        ViewPager pager = screen.findViewById(R.id.main_vp);
        assertEquals(index, pager.getCurrentItem());
        TitleView titleView = screen.findViewById(R.id.title_bar);
        assertEquals(screen.getString(title), titleView.getTitleTv().getText().toString());
    }

    private static Object pageFragment(IndexAty screen, int index) {
        ViewPager pager = screen.findViewById(R.id.main_vp);
        // Assumes the pager's adapter is a FragmentPagerAdapter; getItem is asked by page index.
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static boolean startedAny(Class<?> screen) {
        // Each call consumes one started intent; it stops at the first match and leaves later
        // intents queued, and intents without a component never match.
        for (Intent intent = nextStarted(); intent != null; intent = nextStarted()) {
            if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    private static RecommendPopup popup(View view) {
        return find(view, RecommendPopup.class);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // The root itself is tested first, then the children in order, so the first match in
        // depth-first order wins; null when there is none.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
