/*
 * Plain holder for one lyric row. Its fields are public and mutable, and SrtList2LrcList sorts
 * rows by time.
 */
package com.syvotix.english.children.subtitle.lrc;

/**
 * One lyric row: the time it starts at (ms) and its text.
 */
public class LrcRow {
    public int time;
    public String content;

    public LrcRow(int time, String content) {
        this.time = time;
        this.content = content;
    }

    @Override
    public String toString() {
        return time + " " + content;
    }
}
