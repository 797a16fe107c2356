/*
 * Signs in a fresh account and drives the parent step of sign-up. Submitting with no nickname must
 * show a toast. Filling the nickname and choosing mother must then open home and store both
 * values, which the test reads back through the child-info API.
 */
package com.syvotix.english.children.index.login;

import static com.syvotix.english.children.Backend.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.syvotix.english.children.Backend;
import com.syvotix.english.children.R;
import com.syvotix.english.children.bean.token_version.Child_GetChildInfo;
import com.syvotix.english.children.index.IndexAty;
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

/** Sign-up, parent step: nickname and father/mother role are saved, then home. */
@RunWith(RobolectricTestRunner.class)
public class RegisterPatriarchInfoActivityTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void parentInfoIsSavedThenHome() {
        // Signs in first so the save and the later read-back use one account.
        backend.login("13800000091");
        RegisterPatriarchInfoActivity screen = Robolectric.buildActivity(RegisterPatriarchInfoActivity.class).setup().get();
        // Submitting with no nickname must be refused on the spot: the toast is checked without
        // waiting.
        click(screen.findViewById(R.id.dbv_registero_info_submit));
        // The toast asks for a nickname first.
        assertEquals("请先填写昵称哦~", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.et_register_patriarch_name)).setText("明明妈妈");
        ((RadioButton) screen.findViewById(R.id.patricrch_mother)).setChecked(true);
        click(screen.findViewById(R.id.dbv_registero_info_submit));
        // Polls started intents until home opens; others are consumed and skipped.
        Backend.await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && IndexAty.class.getName().equals(next.getComponent().getClassName());
        });
        Map<String, String> params = new HashMap<>();
        // The read-back map is empty apart from what encryptParameter adds.
        SyvotixEncipherUtils.encryptParameter(params);
        Child_GetChildInfo info = RetrofitClient.getInstance().getApiService().Child_GetChildInfo(params).blockingFirst().getBody();
        assertEquals("明明妈妈", info.getParentName());
        // Choosing mother is stored on the server as parent sex 0.
        assertEquals(0, info.getParentSex());
    }

    /** Clicks, then runs the main looper: ButterKnife takes one click until its posted re-enable has run. */
}
