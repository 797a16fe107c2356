package com.syvotix.english.children.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The "mm:ss" the bedtime-story player shows for the length and position of a story. */
@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {

    @Test
    public void millisecondsShowAsMinutesAndSeconds() {
        assertEquals("00:00", TimeUtils.ms2mmss(0));
        assertEquals("00:59", TimeUtils.ms2mmss(59_999));
        assertEquals("03:05", TimeUtils.ms2mmss(185_000));
        assertEquals("62:05", TimeUtils.ms2mmss(3_725_000));
    }
}
