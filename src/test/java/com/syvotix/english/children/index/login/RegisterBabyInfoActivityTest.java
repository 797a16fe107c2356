/*
 * Signs in a fresh account, fills the child step of sign-up and checks both the next screen and
 * what the server stored. The age field opens a dialog picker that is confirmed without scrolling,
 * so the test expects the picker's starting value of 1. Once the tags screen has started,
 * childInfo reads the record back through the API, with a parameter map that is otherwise empty.
 */
package com.syvotix.english.children.index.login;

import static com.syvotix.english.children.Backend.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syvotix.english.children.Backend;
import com.syvotix.english.children.R;
import com.syvotix.english.children.bean.token_version.Child_GetChildInfo;
import com.syvotix.english.children.index.TagsAty;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** Sign-up, child step: nickname, age from the picker and gender are saved, then the tags screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterBabyInfoActivityTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void childInfoIsSavedThenTags() {
        // Signs in before the screen is built, so its save request and the read-back in childInfo
        // concern the same account.
        backend.login("13800000081");
        RegisterBabyInfoActivity screen = Robolectric.buildActivity(RegisterBabyInfoActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.register_baby_name)).setText("小明");
        click(screen.findViewById(R.id.register_baby_age));
        // The latest dialog is the age picker just opened by the click above.
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker is left untouched and confirmed at once, so its starting selection is the
        // value saved.
        click(withText(picker.getWindow().getDecorView(), "确定"));
        // The confirmed age is written back into the age field as text.
        assertEquals("1", ((TextView) screen.findViewById(R.id.register_baby_age)).getText().toString());
        ((RadioButton) screen.findViewById(R.id.baby_info_girl)).setChecked(true);
        click(screen.findViewById(R.id.dbv_baby_info_next));
        // Only the tags screen ends the wait; other started intents are consumed and skipped.
        Backend.await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && TagsAty.class.getName().equals(next.getComponent().getClassName());
        });
        Child_GetChildInfo info = childInfo();
        assertEquals("小明", info.getChildName());
        // The age comes back from the server as an int, not the field's text.
        assertEquals(1, info.getChildAge());
        // The girl radio button is stored on the server as sex 0.
        assertEquals(0, info.getChildSex());
    }

    private static Child_GetChildInfo childInfo() {
        // Even an empty map is passed through encryptParameter, as every API call here does;
        // blockingFirst waits for the reply.
        Map<String, String> params = new HashMap<>();
        SyvotixEncipherUtils.encryptParameter(params);
        return RetrofitClient.getInstance().getApiService().Child_GetChildInfo(params).blockingFirst().getBody();
    }

    /**
     * Depth-first, in child order: returns the first TextView whose text equals the string, or
     * null.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks, then runs the main looper: ButterKnife takes one click until its posted re-enable has run. */
}
