/*
 * Taps each row of the agreements list in turn on one screen and checks the screen it starts. The
 * user agreement row leads to ContractActivity, refund to RefundActivity and privacy to
 * PrivacyActivity. click idles the main looper after each tap, so the next tap is not swallowed.
 */
package com.syvotix.english.children.index.mine.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.syvotix.english.children.Backend;
import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.activity.web.ContractActivity;
import com.syvotix.english.children.ui.activity.web.PrivacyActivity;
import com.syvotix.english.children.ui.activity.web.RefundActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The agreements list: each row opens its page. */
@RunWith(RobolectricTestRunner.class)
public class AgreementListAtyTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void rowsOpenTheirPages() {
        backend.login("13800000073");
        AgreementListAty screen = Robolectric.buildActivity(AgreementListAty.class).setup().get();
        assertEquals(ContractActivity.class.getName(), click(screen, R.id.layout_user));
        assertEquals(RefundActivity.class.getName(), click(screen, R.id.layout_refund));
        assertEquals(PrivacyActivity.class.getName(), click(screen, R.id.layout_privacy));
    }

    /**
     * Returns the class name of the latest started intent; getNextStartedActivity takes that
     * intent off the shadow's queue, so each call sees only its own tap's intent.
     */
    private static String click(AgreementListAty screen, int id) {
        screen.findViewById(id).performClick();
        // ButterKnife lets the next click through once the main looper has run
        ShadowLooper.idleMainLooper();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }
}
