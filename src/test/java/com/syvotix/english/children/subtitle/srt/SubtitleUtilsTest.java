/*
 * Writes a UTF-8 .srt file and reads it back with SubtitleUtils.getSrtListFromPath. The test
 * checks that each numbered block becomes a SubtitlesModel with its node and its start and end in
 * milliseconds. The first text line becomes the English and the second the Chinese. A path to a
 * file that does not exist gives null rather than an empty list.
 */
package com.syvotix.english.children.subtitle.srt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/** Reading the .srt subtitle files of the videos and bedtime stories. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SubtitleUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readsEachBlockIntoATimedLine() throws Exception {
        File srt = folder.newFile("story.srt");
        // The text begins with a byte order mark and uses CRLF line ends, and the second block has
        // italic tags and only one text line. The reader must drop the mark and the tags, and
        // leave contextC null.
        String text = "\uFEFF1\r\n"
                + "00:00:01,500 --> 00:00:03,250\r\n"
                + "Hello, Tom.\r\n"
                + "你好，汤姆。\r\n"
                + "\r\n"
                + "2\r\n"
                + "00:01:02,050 --> 00:01:04,000\r\n"
                + "<i>Good night.</i>\r\n";
        try (OutputStream out = new FileOutputStream(srt)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }

        ArrayList<SubtitlesModel> list = SubtitleUtils.getSrtListFromPath(srt.getPath());

        assertEquals(2, list.size());
        SubtitlesModel first = list.get(0);
        assertEquals(1, first.node);
        assertEquals(1500, first.start);
        assertEquals(3250, first.end);
        assertEquals("Hello, Tom.", first.contextE);
        assertEquals("你好，汤姆。", first.contextC);
        SubtitlesModel second = list.get(1);
        assertEquals(2, second.node);
        // 00:01:02,050 is 60000 + 2000 + 50 = 62050 ms.
        assertEquals(62050, second.start);
        assertEquals(64000, second.end);
        assertEquals("Good night.", second.contextE);
        assertNull(second.contextC);
    }

    @Test
    public void aMissingFileGivesNoList() {
        // The file is never created in the temporary folder, so the path does not exist.
        assertNull(SubtitleUtils.getSrtListFromPath(new File(folder.getRoot(), "none.srt").getPath()));
    }
}
