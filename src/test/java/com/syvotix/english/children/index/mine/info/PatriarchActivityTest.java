/*
 * Edits the parent's profile, including a new avatar. Tapping the avatar opens a popup; its album
 * item starts a pick intent. The test writes a real JPEG, returns it as the album result and gets
 * a crop intent that names an output file. It writes an image at that output path, returns it as
 * the crop result, then sets the name and sex and saves. Once the screen finishes, the backend
 * profile must hold the name, sex 1 and an avatar address that matches the locally stored one.
 */
package com.syvotix.english.children.index.mine.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.syvotix.english.children.Backend;
import com.syvotix.english.children.R;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.bean.token_version.Child_GetChildInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Editing the parent's profile, with a new avatar picked from the album and cropped. */
@RunWith(RobolectricTestRunner.class)
public class PatriarchActivityTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void nameSexAndAvatarAreSaved() throws IOException {
        backend.login("13800000032");
        // The album flow needs read permission on external storage, so it is granted before the
        // screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PatriarchActivity screen = Robolectric.buildActivity(PatriarchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PatriarchActivity.class)).setup().get();
        ShadowActivity shadow = shadowOf(screen);

        // avatar: the album, then the cropper
        screen.findViewById(R.id.iv_my_patriarch_picture).performClick();
        ShadowLooper.idleMainLooper();
        // The avatar tap shows its choices in a PopupWindow, which Robolectric records as the
        // latest popup.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.item_popupwindows_photo).performClick();
        ShadowLooper.idleMainLooper();
        // Only the intent is taken from the started-for-result record; receiveResult uses it to
        // route the result back.
        Intent album = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // A real, decodable image in the cache folder, so the screen can read the picked file.
        File picked = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg"));
        shadow.receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The cropper's output is written at the address the crop intent named, because the crop
        // result only passes that address back.
        picture(new File(cropped.getPath()));
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));

        ((EditText) screen.findViewById(R.id.jiazhang_name)).setText("王爸爸");
        // The father button maps to parent sex 1 on the backend.
        screen.findViewById(R.id.aty_pat_father).performClick();
        screen.findViewById(R.id.dbv_save).performClick();
        // Saving uploads the avatar and the profile asynchronously; the screen finishes only after
        // both succeed.
        Backend.await(screen::isFinishing);

        Child_GetChildInfo info = BabyInfoActivityTest.childInfo();
        assertEquals("王爸爸", info.getParentName());
        assertEquals(1, info.getParentSex());
        // A non-empty head image shows that the avatar was uploaded; the locally stored address
        // must be the same value.
        assertFalse(info.getParentHeadImage().isEmpty());
        assertEquals(info.getParentHeadImage(), AppUserInfo.getParentHeadImage());
    }

    /**
     * Writes a 40×40 ARGB bitmap as a JPEG at quality 90, creating parent folders as needed.
     */
    private static File picture(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Fails if the file came out empty, by passing null to assertNotNull in that case.
        assertNotNull(file.length() > 0 ? file : null);
        return file;
    }
}
