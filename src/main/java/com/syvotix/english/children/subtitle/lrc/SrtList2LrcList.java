/*
 * Static converter from parsed subtitle models to LrcRow objects. It trims each model's English
 * and Chinese text, joins them into one row text, and sorts the rows by start time so
 * LrcView.rowAt can scan them in order.
 */
package com.syvotix.english.children.subtitle.lrc;

import com.syvotix.english.children.subtitle.srt.SubtitlesModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Turns subtitle lines into lyric rows for LrcView.
 */
public class SrtList2LrcList {

    private SrtList2LrcList() {
    }

    /**
     * One row per line with text, starting at the line's start: the English text, the Chinese one
     * below it. Rows come sorted by time.
     */
    public static List<LrcRow> parse(List<SubtitlesModel> srtList) {
        List<LrcRow> rows = new ArrayList<>();
        if (srtList == null) return rows;
        for (SubtitlesModel model : srtList) {
            if (model == null) continue;
            String en = model.contextE == null ? "" : model.contextE.trim();
            String cn = model.contextC == null ? "" : model.contextC.trim();
            // "Hi" with "Ni hao" gives "Hi\nNi hao", which StaticLayout shows as two lines. Either
            // text alone gives just that text, and models with neither are dropped below.
            String content = en.isEmpty() ? cn : cn.isEmpty() ? en : en + "\n" + cn;
            if (content.isEmpty()) continue;
            rows.add(new LrcRow(model.start, content));
        }
        // Collections.sort is stable, so lines with the same start keep their input order.
        Collections.sort(rows, (a, b) -> Integer.compare(a.time, b.time));
        return rows;
    }
}
