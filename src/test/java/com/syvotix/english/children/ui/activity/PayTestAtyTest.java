/*
 * Logs in, opens PayTestAty and taps the first button in its content layout, the one for the test
 * package at 0.01. The payment does not complete in the test, so the screen's latest toast begins
 * with errorCode=. The Backend rule's server is then asked which orders the account holds, and a
 * direct user-info call checks the account's Isvip value.
 */
package com.syvotix.english.children.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.syvotix.english.children.Backend;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The debug pay test: an order for the test package is made and stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayTestAtyTest {
    private static final String PHONE = "13800000064";

    @Rule
    public Backend backend = new Backend();

    @Test
    public void testPackageIsOrderedAndStaysUnpaid() {
        backend.login(PHONE);
        PayTestAty screen = Robolectric.buildActivity(PayTestAty.class).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        // The button is the first child of the first LinearLayout in the content view; its label
        // names the pay channel, the package and the price.
        Button pay = (Button) ((LinearLayout) content.getChildAt(0)).getChildAt(0);
        assertEquals("支付宝支付-测试套餐-CNY:0.01", pay.getText().toString());
        pay.performClick();
        // The toast appears only after the order request returns, so it is awaited.
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // Alipay does not pay here: the order was made, its payment did not go through
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("errorCode="));

        List<Map<String, Object>> orders = backend.server.ordersOf(PHONE);
        assertEquals(1, orders.size());
        assertEquals(10005, orders.get(0).get("CID"));
        assertEquals("0.01", orders.get(0).get("Price"));
        // Exactly one order, for CID 10005 at 0.01, is recorded, and it remains UNPAID.
        assertEquals("UNPAID", orders.get(0).get("Status"));
        Map<String, String> map = new HashMap<>();
        SyvotixEncipherUtils.encryptParameter(map);
        // blockingFirst waits for the first answer of Child_UserInfoCheck, whose Isvip must still
        // be 1 after the unpaid order.
        assertEquals(1, RetrofitClient.getInstance().getApiService().Child_UserInfoCheck(map).blockingFirst().getBody().getIsvip());
    }
}
