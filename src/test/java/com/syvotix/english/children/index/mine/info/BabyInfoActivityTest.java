/*
 * Edits the child's profile on the BabyInfo screen and checks the result on the backend through
 * childInfo, a helper that PatriarchActivityTest also uses. Setup logs in and first stores the
 * name, age and sex that the mine tab would have loaded, because the screen fills its fields from
 * those stored values. One test saves a trimmed name, an age and a sex; another checks that a
 * blank name is rejected on the device and never reaches the server. The last test starts the
 * camera, recreates the activity while the camera is in front and delivers the result to the new
 * instance, which must still know which file to crop.
 */
package com.syvotix.english.children.index.mine.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.syvotix.english.children.Backend;
import com.syvotix.english.children.R;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.bean.token_version.Child_GetChildInfo;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** Editing the child's profile: saved to the backend and read back from it. */
@RunWith(RobolectricTestRunner.class)
public class BabyInfoActivityTest {
    @Rule
    public Backend backend = new Backend();

    private BabyInfoActivity screen;

    @Before
    public void openAsMineTabDoes() {
        // Each class uses its own number, so the backend profile starts from its default name.
        backend.login("13800000031");
        // the mine tab has stored the profile it loaded
        AppUserInfo.setUSER_NAME("宝贝0031");
        // Age and sex are stored as 0 before the screen opens, so the screen starts from these
        // values.
        AppUserInfo.setUSER_AGE(0);
        AppUserInfo.setChildSex(0);
        screen = Robolectric.buildActivity(BabyInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BabyInfoActivity.class)).setup().get();
    }

    @Test
    public void savedProfileComesBackFromBackend() {
        assertEquals("宝贝0031", ((EditText) screen.findViewById(R.id.baby_name_tv)).getText().toString());
        ((EditText) screen.findViewById(R.id.baby_name_tv)).setText("  小明 ");
        ((TextView) screen.findViewById(R.id.baby_age_tv)).setText("6");
        // The boy button maps to sex 1 on the backend.
        screen.findViewById(R.id.rb_info_boy).performClick();
        screen.findViewById(R.id.dbv_save).performClick();
        Backend.await(screen::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        Child_GetChildInfo info = childInfo();
        assertEquals("小明", info.getChildName());
        assertEquals(6, info.getChildAge());
        assertEquals(1, info.getChildSex());
        // The locally stored name is updated as well as the backend copy.
        assertEquals("小明", AppUserInfo.getUSER_NAME());
    }

    @Test
    public void emptyNameIsNotSent() {
        ((EditText) screen.findViewById(R.id.baby_name_tv)).setText("   ");
        screen.findViewById(R.id.dbv_save).performClick();
        // The toast is checked right after the looper runs; no await is needed because nothing
        // goes over the network.
        ShadowLooper.idleMainLooper();
        assertEquals("请填写昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The backend still has the default name, so nothing was sent.
        assertTrue(childInfo().getChildName().startsWith("宝贝"));
    }

    @Test
    public void photoTakenWhileTheScreenWasRecreatedGoesToCropping() {
        // Uses its own controller because recreate is needed, not the screen built in @Before.
        ActivityController<BabyInfoActivity> controller = Robolectric.buildActivity(BabyInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BabyInfoActivity.class)).setup();
        controller.get().takePhoto();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(controller.get()).getNextStartedActivity().getAction());
        // The capture file is read by reflection before recreation, so it can be compared with
        // what the new instance crops.
        File photo = ReflectionHelpers.getField(controller.get(), "mTakePhotoFile");
        // the system recreates the screen while the camera app is in front
        BabyInfoActivity recreated = controller.recreate().get();
        // The result goes only to the recreated instance, so the capture file's path must survive
        // recreation for cropping to get it.
        recreated.onActivityResult(94, Activity.RESULT_OK, null);
        // The started crop intent's data is expected to be the very file the camera was told to
        // write.
        assertEquals(Uri.fromFile(photo), shadowOf(recreated).getNextStartedActivity().getData());
    }

    /**
     * Package-private so PatriarchActivityTest can read the same profile; the empty map relies on
     * encryptParameter adding what the request needs.
     */
    static Child_GetChildInfo childInfo() {
        Map<String, String> map = new HashMap<>();
        SyvotixEncipherUtils.encryptParameter(map);
        return RetrofitClient.getInstance().getApiService().Child_GetChildInfo(map).blockingFirst().getBody();
    }
}
