/*
 * Opens the payment screen with the extras that BuyMenuAty passes, checks the header it builds
 * from them and then presses pay. Payment fails with a toast and the screen stays open. The test
 * then checks three things: the locally stored VIP flag, the backend's own user check and the
 * backend's course list, which shows that the failed payment granted nothing.
 */
package com.syvotix.english.children.index.mine.buy_course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.syvotix.english.children.Backend;
import com.syvotix.english.children.R;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Paying for a package: the order is made but stays unpaid, and the user does not become VIP. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void payingLeavesTheOrderUnpaid() {
        backend.login("13800000062");
        // These are the same extra keys that BuyMenuAty puts on its buy intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("set_type", "国际套餐")
                .putExtra("set_type_second", "月套餐")
                .putExtra("CID", 1)
                .putExtra("set_name", "月卡")
                .putExtra("set_class_count", "有效课时8节")
                .putExtra("set_unit_price", "¥799");
        PayActivity screen = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        // The package type and its second-level type are joined with " - " in the header.
        assertEquals("国际套餐 - 月套餐", ((TextView) screen.findViewById(R.id.textView_PackageType)).getText().toString());
        assertEquals("¥799", ((TextView) screen.findViewById(R.id.textView_Price_Big)).getText().toString());

        // This is the pay button.
        screen.findViewById(R.id.dbv_log_off).performClick();
        // Payment is asynchronous, so the test waits for any toast before checking its text.
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // After a failed payment the screen stays open so the user can try again.
        assertFalse(screen.isFinishing());
        assertNotEquals(2, AppUserInfo.getIS_VIP());
        Map<String, String> map = new HashMap<>();
        // The request carries only what encryptParameter adds to an empty map.
        SyvotixEncipherUtils.encryptParameter(map);
        // The backend still reports the plain-user value 1, not the VIP value 2 that is checked
        // locally above.
        assertEquals(1, RetrofitClient.getInstance().getApiService().Child_UserInfoCheck(map).blockingFirst().getBody().getIsvip());
        assertTrue(RetrofitClient.getInstance().getApiService().GetMyCourseList(map).blockingFirst().getBody().getCourseList().isEmpty());
    }
}
