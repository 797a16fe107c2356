/*
 * Feeds SrtList2LrcList.parse three subtitle lines out of order and checks the LrcRow list it
 * builds. Rows come out sorted by start time, English and Chinese text are joined by a newline,
 * and a line whose English is blank and whose Chinese is empty is left out.
 */
package com.syvotix.english.children.subtitle.lrc;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.syvotix.english.children.subtitle.srt.SubtitlesModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** Subtitle lines of a bedtime story turned into the lyric rows of its LrcView. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SrtList2LrcListTest {

    @Test
    public void makesTimeSortedRowsAndDropsLinesWithoutText() {
        // Start times 5000, 1000 and 9000 go in; 1000 and 5000 come out in that order, and 9000 is
        // dropped for having no text.
        List<SubtitlesModel> srtList = Arrays.asList(
                line(5000, "Second", null),
                line(1000, "First", "第一"),
                line(9000, " ", ""));

        List<LrcRow> rows = SrtList2LrcList.parse(srtList);

        assertEquals(2, rows.size());
        assertEquals(1000, rows.get(0).time);
        // A null Chinese part adds no newline, as the second row shows.
        assertEquals("First\n第一", rows.get(0).content);
        assertEquals(5000, rows.get(1).time);
        assertEquals("Second", rows.get(1).content);
    }

    /**
     * Each line lasts 2000 ms from its start; only the start becomes the row time.
     */
    private static SubtitlesModel line(int start, String en, String cn) {
        SubtitlesModel model = new SubtitlesModel();
        model.start = start;
        model.end = start + 2000;
        model.contextE = en;
        model.contextC = cn;
        return model;
    }
}
