/*
 * Exercises the review (复习) flow in two halves. The first test starts FuxiAty for lesson 1101 and,
 * through the player that forms the content root, enters follow-reading once the sentences have
 * loaded. The other tests start FuxiResultAty directly, with the extras it reads: an image path,
 * the lesson id and a list of recording records. The result tests check the score text, and the
 * full one first makes the start-review request and writes a wav file the records point to. It
 * then checks through the textbook list that the lesson counts as reviewed. vipUser runs before
 * every test, so all requests go out as a logged-in VIP account.
 */
package com.syvotix.english.children.index.mine.reservation;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvotix.english.children.Backend;
import com.syvotix.english.children.R;
import com.syvotix.english.children.app.Constants;
import com.syvotix.english.children.bean.RecordUploadJsonBean;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.ui.view.player.YuekeFuxiPlayer;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** 复习: the lesson video with follow-reading, then the score, whose recordings are uploaded. */
@RunWith(RobolectricTestRunner.class)
public class FuxiAtyTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Grants VIP on the test server before logging in, so the session starts as a member.
     */
    @Before
    public void vipUser() {
        backend.server.grantVip("13800000101");
        backend.login("13800000101");
    }

    @Test
    public void reviewLoadsTheLessonAndEntersFollowReading() {
        // as the course page's script starts it: lesson 1101 has two sentences
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FuxiAty.class);
        intent.putExtra("KEY_SUBJECT_ID", 1101);
        FuxiAty screen = Robolectric.buildActivity(FuxiAty.class, intent).setup().get();
        // The player is taken as the first child of android.R.id.content, the root set as content
        // view; the cast fails if the screen's root is anything else.
        YuekeFuxiPlayer player = (YuekeFuxiPlayer) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // once the sentences are in, the follow-reading button leads to the first one
        Backend.await(() -> {
            player.getGo2GenDuIv().performClick();
            return "Hello, I am Tom.".equals(player.getSubtitleView1().getText0().getText().toString());
        });
        assertEquals("Hello I am Tom", player.getSubtitleView1().getText1().getText().toString());
        assertEquals(View.VISIBLE, player.getGenDuCantainer().getVisibility());
    }

    @Test
    public void resultShowsTheScoreAndSavesTheReview() throws Exception {
        // what the review screen does first, and what it hands over once every sentence is read
        Map<String, String> start = new HashMap<>();
        // The start-review request is made here directly, since this test opens the result screen
        // without passing through FuxiAty; like every request here the map goes through
        // encryptParameter, and blockingFirst waits for the reply.
        start.put("LessionID", "1201");
        SyvotixEncipherUtils.encryptParameter(start);
        RetrofitClient.getInstance().getApiService().StartVipReViewLearning(start).blockingFirst();
        // The records name the file by its name only, so it is written under RECORD_DIR plus
        // "fuxi", with parent folders created first; its content is 64 zero bytes.
        File recording = new File(Constants.RECORD_DIR + "fuxi", "0_120111.wav");
        recording.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(recording)) {
            out.write(new byte[64]);
        }
        RecordUploadJsonBean record = new RecordUploadJsonBean();
        // VID 120111 is the same number the file name "0_120111.wav" ends with.
        record.setVID(120111);
        record.setVoiceText("The cat is fat.");
        record.setUpFilePath(recording.getName());
        record.setScore(4);
        // the sentence read again, better: 4 and 5 stars
        RecordUploadJsonBean again = new RecordUploadJsonBean();
        again.setVID(120111);
        again.setVoiceText("The cat is fat.");
        again.setUpFilePath(recording.getName());
        again.setScore(5);
        ArrayList<RecordUploadJsonBean> records = new ArrayList<>();
        records.add(record);
        records.add(again);
        // Both records point to the same sentence and file, with 4 and 5 stars; the screen must
        // turn this pair into the score text "90".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FuxiResultAty.class);
        intent.putExtra("mImgPath", "");
        intent.putExtra("mSubjectId", 1201);
        intent.putParcelableArrayListExtra("mJsonBeanList", records);

        FuxiResultAty screen = Robolectric.buildActivity(FuxiResultAty.class, intent).setup().get();
        // The score is read right after setup, with no wait, so it comes from the extras alone;
        // the progress check below is polled because it depends on the backend.
        assertEquals("90", ((TextView) screen.findViewById(R.id.gsgd_result_fen)).getText().toString());
        // the second textbook (Phonics Fun) has the one lesson 1201, now reviewed
        Backend.await(() -> "100%".equals(progressOfSecondTextbook()));
    }

    @Test
    public void resultWithoutRecordingsShowsZero() {
        // every sentence passed over without reading
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FuxiResultAty.class);
        intent.putExtra("mImgPath", "");
        intent.putExtra("mSubjectId", 1201);
        intent.putParcelableArrayListExtra("mJsonBeanList", new ArrayList<RecordUploadJsonBean>());

        FuxiResultAty screen = Robolectric.buildActivity(FuxiResultAty.class, intent).setup().get();
        assertEquals("0", ((TextView) screen.findViewById(R.id.gsgd_result_fen)).getText().toString());
    }

    /**
     * Reads SubProgress of the textbook at index 1 in the account's list; an empty map is still
     * passed through encryptParameter, as every request here is.
     */
    private static String progressOfSecondTextbook() {
        Map<String, String> map = new HashMap<>();
        SyvotixEncipherUtils.encryptParameter(map);
        return RetrofitClient.getInstance().getApiService().GetMyTextbookList(map).blockingFirst().getBody()
                .getCategoryList().get(1).getSubProgress();
    }
}
