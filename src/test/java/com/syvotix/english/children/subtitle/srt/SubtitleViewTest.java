/*
 * Builds a SubtitleView with two lines, 1000–3000 ms and 4000–6000 ms, and checks what its two
 * text views show. seekTo picks the line whose range holds the position, and seekToNode picks a
 * line by its node number. setLanguage decides whether the second text view is shown.
 */
package com.syvotix.english.children.subtitle.srt;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Which subtitle line the players show for a playing position. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SubtitleViewTest {

    private SubtitleView mView;

    @Before
    public void setUp() {
        mView = new SubtitleView(RuntimeEnvironment.getApplication());
        mView.setData(Arrays.asList(line(1, 1000, 3000, "One", "一"), line(2, 4000, 6000, "Two", "二")));
    }

    @Test
    public void showsTheLineOfThePositionAndNothingBetweenLines() {
        // 4500 falls inside the second line's 4000–6000 range, so both its texts appear.
        mView.seekTo(4500);
        assertEquals("Two", mView.getText0().getText().toString());
        assertEquals("二", mView.getText1().getText().toString());

        // 3500 lies in the gap after the first line ends at 3000, so the first text view is
        // emptied and hidden.
        mView.seekTo(3500);
        assertEquals("", mView.getText0().getText().toString());
        assertEquals(View.GONE, mView.getText0().getVisibility());
    }

    @Test
    public void englishOnlyHidesTheChineseLine() {
        mView.setLanguage(SubtitleView.LANGUAGE_EN);
        // The language is set before the seek; node 1 is the first line, shown in text0 while
        // text1 stays hidden.
        mView.seekToNode(1);
        assertEquals("One", mView.getText0().getText().toString());
        assertEquals(View.VISIBLE, mView.getText0().getVisibility());
        assertEquals(View.GONE, mView.getText1().getVisibility());
    }

    private static SubtitlesModel line(int node, int start, int end, String en, String cn) {
        SubtitlesModel model = new SubtitlesModel();
        model.node = node;
        model.start = start;
        model.end = end;
        model.contextE = en;
        model.contextC = cn;
        return model;
    }
}
