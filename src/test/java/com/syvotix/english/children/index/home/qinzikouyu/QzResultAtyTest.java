/*
 * Tests the dubbing preview, QzResultAty, by building the Intent the dubbing screen would send
 * instead of recording anything. fromPlayer() opens the list and taps the first video to get its
 * qid and extras. It then writes three small files, named by user id and line id, into that
 * video's recording folder and pairs them with RecordUploadJsonBean and SubtitlesModel lists. The
 * test waits for the dialog shown on start to close, taps publish and expects the screen to finish
 * with a success toast.
 */
package com.syvotix.english.children.index.home.qinzikouyu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.syvotix.english.children.Backend;
import com.syvotix.english.children.R;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.app.Constants;
import com.syvotix.english.children.bean.RecordUploadJsonBean;
import com.syvotix.english.children.index.IndexAty;
import com.syvotix.english.children.subtitle.srt.SubtitlesModel;
import com.syvotix.english.children.ui.view.player.QzResultPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/** Parent-child dubbing preview: the recordings are uploaded, then the work is published to the square. */
@RunWith(RobolectricTestRunner.class)
public class QzResultAtyTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void uploadsThenPublishes() throws IOException {
        backend.login("13800000023");
        QzResultAty screen = Robolectric.buildActivity(QzResultAty.class, fromPlayer()).setup().get();
        // The screen shows a dialog on start, and the publish tap waits until it is no longer
        // showing. The wait assumes some dialog was shown, since getLatestDialog() is
        // dereferenced.
        Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        QzResultPlayer player = (QzResultPlayer) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);

        player.getViewHolder().mViewPublish.performClick();
        // Finishing the activity marks a completed publish; the toast is checked only after that.
        Backend.await(screen::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    /** The extras the dubbing screen passes once the three lines of the first video were recorded. */
    private static Intent fromPlayer() throws IOException {
        QzListAty list = Robolectric.buildActivity(QzListAty.class, new Intent()).setup().get();
        RecyclerView grid = list.findViewById(R.id.rv_ky_list);
        Backend.await(() -> grid.getAdapter().getItemCount() > 0);
        grid.measure(0, 0);
        grid.layout(0, 0, 2000, 1000);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // qid falls back to -1 if the row passed none, which would put the files under a folder
        // named -1.
        int qid = play.getIntExtra("qid", -1);

        ArrayList<RecordUploadJsonBean> records = new ArrayList<>();
        ArrayList<SubtitlesModel> lines = new ArrayList<>();
        int[] vids = {2011, 2012, 2013};
        for (int i = 0; i < vids.length; i++) {
            // Names follow UID_vid.wav, so vid 2011 gives the user id followed by _2011.wav. The
            // record stores only this name, while the file itself lives under RECORD_DIR +
            // CATE_ID_QZKY + qid.
            String name = AppUserInfo.getUID() + "_" + vids[i] + ".wav";
            File file = new File(Constants.RECORD_DIR + IndexAty.CATE_ID_QZKY + File.separator + qid, name);
            // mkdirs creates the per-video folder. Its boolean result is ignored, since it is also
            // false when the folder already exists.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The content is 64 zero bytes; this test only checks that the flow completes with
                // files of these names present.
                out.write(new byte[64]);
            }
            RecordUploadJsonBean record = new RecordUploadJsonBean();
            record.setVID(vids[i]);
            record.setScore(75);
            record.setUpFilePath(name);
            // Voice duration is the index (0, 1, 2) and each line's node is index + 1, so records
            // and subtitle lines pair up by position.
            record.setVoiceDuration(i);
            records.add(record);
            SubtitlesModel line = new SubtitlesModel();
            line.node = i + 1;
            lines.add(line);
        }
        Intent preview = new Intent(RuntimeEnvironment.getApplication(), QzResultAty.class);
        preview.putExtra("qid", qid);
        // The cast selects the Parcelable overload of putExtra. The video bean and the cover URL
        // are forwarded from the player's Intent as they are.
        preview.putExtra("mVideoListBean", (Parcelable) play.getParcelableExtra("videoListBean"));
        preview.putParcelableArrayListExtra("mJsonBeanList", records);
        preview.putParcelableArrayListExtra("mSrtList", lines);
        preview.putExtra("img_url", play.getStringExtra("img_url"));
        return preview;
    }
}
