/*
 * Robolectric tests for the time tab of the home screen, run against the test backend with both UI
 * taps and direct signed API calls. One test has one user publish a speaking exercise through the
 * API. A second user then sees it in the square, likes it and plays it with subtitles. The other
 * test grants membership and writes two diary entries, one with a photo from the album and one
 * from the camera. It checks the stored record and the uploaded image through the API. timeTab()
 * opens the home screen on the third tab; signed() and api() make the direct calls.
 */
package com.syvotix.english.children.index.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvotix.english.children.Backend;
import com.syvotix.english.children.R;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.bean.token_version.Child_TimeSquareList;
import com.syvotix.english.children.bean.token_version.TimeRecordList;
import com.syvotix.english.children.index.IndexAty;
import com.syvotix.english.children.index.SplashAty;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.net.SyvotixApiService;
import com.syvotix.english.children.net.UploadUtils;
import com.syvotix.english.children.ui.view.player.TimeGcVideoPlayer;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;

/** The time tab: the square of published exercises with likes, and the members' diary. */
@RunWith(RobolectricTestRunner.class)
public class TimeFragmentTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void squareShowsPublishedExerciseAndTakesALike() throws Exception {
        // Account 0081 publishes and 0082 views, so the square shows another user's work with its
        // like count starting at 0.
        backend.login("13800000081");
        publishHelloExercise();
        backend.login("13800000082");

        View tab = timeTab().getView();
        ListView square = tab.findViewById(R.id.video_list);
        // Both counts are awaited: the adapter may hold the row before the ListView has laid it
        // out as a child.
        Backend.await(() -> square.getAdapter().getCount() == 1 && square.getChildCount() == 1);
        View row = square.getChildAt(0);
        assertEquals("Hello!", text(row, R.id.video_item_title));
        // The publisher's display name expected for account 13800000081.
        assertEquals("宝贝0081", text(row, R.id.video_item_user_name));
        assertEquals("0", text(row, R.id.video_item_laud_num_tv));
        // the diary is for members only
        assertEquals(View.VISIBLE, tab.findViewById(R.id.vip_only_tv).getVisibility());
        // Without membership the diary's add button stays hidden.
        assertEquals(View.GONE, tab.findViewById(R.id.fab_iv).getVisibility());

        row.findViewById(R.id.video_item_laud_icon_cb).performClick();
        // The count changes at once on the tap, before the server replies; the await below then
        // confirms the like reached the server.
        assertEquals("1", text(row, R.id.video_item_laud_num_tv));
        Backend.await(() -> square().get(0).isIsLike());
        assertEquals(1, square().get(0).getLikeCount());

        // play: each line's subtitle spans its sentence's time in the video
        TimeGcVideoPlayer.ViewHolder player = ((TimeGcVideoPlayer) row.findViewById(R.id.video_item_player)).getViewHolder();
        player.startView.performClick();
        // Lets the player run the work it posted on start before the subtitle view is sought.
        ShadowLooper.idleMainLooper();
        // The recording was sent with VoiceDuration 2, so 1000 ms lies inside "Hello!" and 3000 ms
        // lies past it, in the next sentence.
        player.subtitleView.seekTo(1000);
        assertEquals("Hello!", player.subtitleView.getText1().getText().toString());
        player.subtitleView.seekTo(3000);
        assertEquals("How are you?", player.subtitleView.getText1().getText().toString());
    }

    @Test
    public void memberWritesADiaryEntryWithAPhoto() throws Exception {
        // Membership is granted before login; the splash screen is run so the app reloads the
        // user's info, and IS_VIP reaching 2 shows it now sees a member.
        backend.server.grantVip("13800000083");
        backend.login("13800000083");
        Robolectric.buildActivity(SplashAty.class).setup();
        Backend.await(() -> AppUserInfo.getIS_VIP() == 2);
        // Storage permission is granted in advance, so the diary screen does not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        View tab = timeTab().getView();
        // Switches the tab to the diary side, where a member sees the add button.
        tab.findViewById(R.id.right_jl_tv).performClick();
        ShadowLooper.idleMainLooper(); // ButterKnife takes the next click once the looper has run
        View fab = tab.findViewById(R.id.fab_iv);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        ShadowLooper.idleMainLooper();
        // dialog_xz_tv is the dialog's album choice; it starts RememberAty, which is built below
        // from the recorded intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_xz_tv).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RememberAty.class.getName(), intent.getComponent().getClassName());

        // the album is asked for a picture, and gives one
        ActivityController<RememberAty> controller = Robolectric.buildActivity(RememberAty.class, intent).setup();
        RememberAty screen = controller.get();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = photo();
        // Hands back the 40×30 PNG as if the album had picked it.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The commit is tapped only once the compressed copy exists in the cache folder.
        Backend.await(() -> compressedCopyExists());

        ((EditText) screen.findViewById(R.id.aty_rmb_content_text_et)).setText("第一次去动物园");
        screen.findViewById(R.id.aty_rmb_commit).performClick();
        Backend.await(screen::isFinishing);
        assertEquals("时光已成功记录", ShadowToast.getTextOfLatestToast());

        Map<String, String> map = new HashMap<>();
        List<TimeRecordList.RecordListBean> records = api().TimeRecordList(signed(map)).blockingFirst().getBody().getRecordList();
        assertEquals(1, records.size());
        assertEquals("第一次去动物园", records.get(0).getRecordContent());
        // The record is dated today in yyyy-MM-dd form.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), records.get(0).getRecordDate());
        assertTrue(records.get(0).getRecordImagePath().contains("/uploads/"));

        // the diary tab reloads when the entry is in
        RecyclerView diary = tab.findViewById(R.id.right_jl_list_rv);
        // The tab's diary list must show the new entry without being reopened.
        Backend.await(() -> diary.getAdapter().getItemCount() == 1);

        // a second entry with the camera: it writes its photo where the screen tells it, which is compressed and uploaded
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowLooper.idleMainLooper();
        fab.performClick();
        ShadowLooper.idleMainLooper();
        // dialog_pz_tv is the dialog's camera choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_pz_tv).performClick();
        RememberAty second = Robolectric.buildActivity(RememberAty.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        Intent camera = shadowOf(second).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The screen names where the camera must write via EXTRA_OUTPUT; the test writes the photo
        // there, standing in for the camera.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(output);
        try (OutputStream out = second.getContentResolver().openOutputStream(output)) {
            Files.copy(photo.toPath(), out);
        }
        // The camera result carries no data intent; the screen has to read the photo from the
        // output Uri it chose.
        shadowOf(second).receiveResult(camera, Activity.RESULT_OK, null);
        ImageView shown = second.findViewById(R.id.aty_rmb_content_img_iv);
        // A bitmap 40 pixels wide, the same as photo(), shows that the screen loaded the file
        // written to the output Uri.
        Backend.await(() -> shown.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) shown.getDrawable()).getBitmap() != null
                && ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == 40);
        second.findViewById(R.id.aty_rmb_commit).performClick();
        Backend.await(second::isFinishing);
        // Reads the image path of the record at position 0 of the list and downloads that image
        // from the test server.
        String image = api().TimeRecordList(signed(new HashMap<>())).blockingFirst().getBody().getRecordList().get(0).getRecordImagePath();
        // Everything before "/uploads/" is dropped, so the file is fetched from the test server's
        // base URL; reading at least one byte shows the file was stored.
        try (InputStream in = new URL(backend.server.getBaseUrl() + image.substring(image.indexOf("/uploads/"))).openStream()) {
            assertTrue(in.read() != -1);
        }
    }

    /** Opens the home screen and taps the third tab of its bottom bar. */
    private static Fragment timeTab() {
        // Child index 2 of the bottom bar and item 2 of the pager are the third tab; the wait
        // covers the pager attaching the fragment's view after the tap.
        IndexAty home = Robolectric.buildActivity(IndexAty.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.main_bottom_switcher_container)).getChildAt(2).performClick();
        Fragment tab = ((FragmentPagerAdapter) ((android.support.v4.view.ViewPager) home.findViewById(R.id.main_vp))
                .getAdapter()).getItem(2);
        Backend.await(() -> tab.getView() != null);
        assertEquals(TimeFragment.class, tab.getClass());
        return tab;
    }

    /** The logged-in user finishes the speaking exercise "Hello!" with one recording and publishes it. */
    private static void publishHelloExercise() throws Exception {
        // An empty temporary file serves as the recording; only its presence in the upload matters
        // here.
        File voice = File.createTempFile("hello", ".mp3");
        List<MultipartBody.Part> parts = new ArrayList<>();
        parts.add(UploadUtils.getFilePart("hello.mp3", voice.getAbsolutePath(), MediaType.parse("audio/mpeg")));
        Map<String, String> map = new HashMap<>();
        map.put("QID", "101");
        // UpFilePath "hello.mp3" matches the part name above, linking the recording to sentence
        // 1011 of exercise 101.
        map.put("voiceJson", "[{\"VID\":1011,\"UpFilePath\":\"hello.mp3\",\"Score\":4,\"VoiceDuration\":2}]");
        // The plain fields are signed as a map first and then sent as text parts beside the file.
        for (Map.Entry<String, String> entry : signed(map).entrySet()) {
            parts.add(UploadUtils.getTextPart(entry.getKey(), entry.getValue()));
        }
        // EndLearned returns the Sids of the finished exercise; publishing with them must give
        // error code 0.
        String sids = api().EndLearned(parts).blockingFirst().getBody().getSids();
        Map<String, String> publish = new HashMap<>();
        publish.put("Sids", sids);
        assertEquals(0, api().UploadTimeSquare(signed(publish)).blockingFirst().getErrorCode());
    }

    private static List<Child_TimeSquareList.SquarelistBean> square() {
        return api().Child_TimeSquareList(signed(new HashMap<>())).blockingFirst().getBody().getSquarelist();
    }

    private static File photo() throws Exception {
        File file = File.createTempFile("zoo", ".png");
        // A solid 40×30 image; its width of 40 is what the camera step checks.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff336699);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The screen uploads the compressed copy it names after the user, in the cache folder. */
    private static boolean compressedCopyExists() {
        // listFiles() gives null if the folder does not exist, which counts as no copy.
        File[] files = new File(com.syvotix.english.children.app.Constants.CACHE_DIR).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().startsWith(String.valueOf(AppUserInfo.getUID())) && file.getName().endsWith(".jpeg")) {
                    return true;
                }
            }
        }
        return false;
    }

    private static SyvotixApiService api() {
        return RetrofitClient.getInstance().getApiService();
    }

    /**
     * encryptParameter changes the map in place; returning it lets calls be nested.
     */
    private static Map<String, String> signed(Map<String, String> map) {
        SyvotixEncipherUtils.encryptParameter(map);
        return map;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
