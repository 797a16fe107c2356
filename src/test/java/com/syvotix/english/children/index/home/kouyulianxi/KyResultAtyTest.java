/*
 * Tests the speaking result screen and the replay screen after it. fromPlayer logs in and takes
 * the first video's start intent from the list screen. It then builds the extras the player would
 * send: two records with the given scores, a 64-byte file per record under the record directory,
 * and two subtitle lines. review taps the view button until the next start carries the uploaded
 * record ids, which KyResultEndAty gets as mSids.
 */
package com.syvotix.english.children.index.home.kouyulianxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.syvotix.english.children.Backend;
import com.syvotix.english.children.R;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.app.Constants;
import com.syvotix.english.children.bean.RecordUploadJsonBean;
import com.syvotix.english.children.index.IndexAty;
import com.syvotix.english.children.subtitle.srt.SubtitlesModel;
import com.syvotix.english.children.ui.view.player.KyResultPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/** Speaking practice results: the average score and the upload, then the replay screen publishes to the square. */
@RunWith(RobolectricTestRunner.class)
public class KyResultAtyTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void showsAverageUploadsAndHandsSidsOn() throws IOException {
        KyResultAty screen = Robolectric.buildActivity(KyResultAty.class, fromPlayer(80.5, 61)).setup().get();
        // The shown score is the mean with the decimals dropped: (80.5 + 61) / 2 = 70.75 shows as
        // 70.
        assertEquals("70", ((TextView) screen.findViewById(R.id.qjxx_result_fen)).getText().toString());

        Intent end = review(screen);
        assertEquals(KyResultEndAty.class.getName(), end.getComponent().getClassName());
        // mSids holds one id per uploaded record, comma separated, so two records give two ids.
        assertEquals(2, end.getStringExtra("mSids").split(",").length);
    }

    @Test
    public void replayPublishesToTheSquare() throws IOException {
        Intent end = review(Robolectric.buildActivity(KyResultAty.class, fromPlayer(90, 90)).setup().get());
        KyResultEndAty replay = Robolectric.buildActivity(KyResultEndAty.class, end).setup().get();
        KyResultPlayer player = (KyResultPlayer) ((android.view.ViewGroup) replay.findViewById(android.R.id.content)).getChildAt(0);

        // Publishing is expected to finish the replay screen and show the success toast.
        player.getViewHolder().mQjxxPublishLayout.performClick();
        Backend.await(replay::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    /** Taps "查看" (once the upload has come back, so the next screen gets the record ids) and gives the intent. */
    private static Intent review(KyResultAty screen) {
        // An array holder lets the lambda hand the intent out.
        Intent[] next = new Intent[1];
        // The click is retried inside the wait. A start without mSids, from a tap before the
        // upload came back, is consumed and dropped, and the next poll taps again.
        Backend.await(() -> {
            screen.findViewById(R.id.qjxx_result_scan).performClick();
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null && next[0].getStringExtra("mSids") != null;
        });
        // Runs what the accepted click posted.
        ShadowLooper.idleMainLooper();
        return next[0];
    }

    /** The extras the player screen passes after both sentences of the first video were recorded with these scores. */
    private Intent fromPlayer(double score0, double score1) throws IOException {
        backend.login("13800000013");
        KyListAty list = Robolectric.buildActivity(KyListAty.class, new Intent()).setup().get();
        RecyclerView grid = list.findViewById(R.id.rv_ky_list);
        Backend.await(() -> grid.getAdapter().getItemCount() > 0);
        grid.measure(0, 0);
        grid.layout(0, 0, 2000, 1000);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // qid names the record folder, so it must be the video the player would have used.
        int qid = play.getIntExtra("qid", -1);

        ArrayList<RecordUploadJsonBean> records = new ArrayList<>();
        ArrayList<SubtitlesModel> lines = new ArrayList<>();
        int[] vids = {1011, 1012};
        double[] scores = {score0, score1};
        for (int i = 0; i < vids.length; i++) {
            // Named uid_vid.wav; for example, user 42 and vid 1011 give 42_1011.wav, the name each
            // record's upFilePath carries.
            String name = AppUserInfo.getUID() + "_" + vids[i] + ".wav";
            // The folder is RECORD_DIR + CATE_ID_QJXX + separator + qid, and mkdirs creates any
            // folders that are missing.
            File file = new File(Constants.RECORD_DIR + IndexAty.CATE_ID_QJXX + File.separator + qid, name);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // 64 zero bytes, so each recording file exists and is not empty.
                out.write(new byte[64]);
            }
            RecordUploadJsonBean record = new RecordUploadJsonBean();
            record.setVID(vids[i]);
            record.setScore(scores[i]);
            record.setUpFilePath(name);
            record.setVoiceDuration(i);
            records.add(record);
            SubtitlesModel line = new SubtitlesModel();
            // Subtitle nodes are numbered from 1, matching records 0 and 1.
            line.node = i + 1;
            lines.add(line);
        }
        Intent result = new Intent(RuntimeEnvironment.getApplication(), KyResultAty.class);
        result.putExtra("qid", qid);
        result.putExtra("videoListBean", (android.os.Parcelable) play.getParcelableExtra("videoListBean"));
        result.putParcelableArrayListExtra("mJsonBeanList", records);
        result.putParcelableArrayListExtra("mSrtList", lines);
        // Empty image path; the cover comes as img_url, copied from the play intent.
        result.putExtra("mImgPath", "");
        result.putExtra("img_url", play.getStringExtra("img_url"));
        return result;
    }
}
