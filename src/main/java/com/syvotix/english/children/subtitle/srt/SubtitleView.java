/*
 * Two-line subtitle view. It keeps its own list of the models and picks one by playback time or by
 * node. show writes that model's English and Chinese texts into the two TextViews and hides each
 * line that is empty or not wanted in the current language. mCurrent remembers the shown model, so
 * a language change can redraw it without a new seek.
 */
package com.syvotix.english.children.subtitle.srt;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the subtitle line of the playing position: text0 the English line, text1 the Chinese one.
 * Language 0 shows English only, 1 Chinese only, 2 both.
 */
public class SubtitleView extends LinearLayout {
    public static final int LANGUAGE_EN = 0;
    public static final int LANGUAGE_CN = 1;
    public static final int LANGUAGE_BOTH = 2;

    private final List<SubtitlesModel> mData = new ArrayList<>();
    private TextView mText0;
    private TextView mText1;
    /**
     * Starts with both languages; a value other than the three constants also shows both, since
     * show only tests for EN and CN.
     */
    private int mLanguage = LANGUAGE_BOTH;
    private SubtitlesModel mCurrent;

    public SubtitleView(Context context) {
        this(context, null);
    }

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mText0 = newLine(context, 16);
        mText1 = newLine(context, 14);
        addView(mText0);
        addView(mText1);
        // The view starts empty, with both lines hidden.
        show(null);
    }

    private static TextView newLine(Context context, int sp) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setShadowLayer(2, 1, 1, Color.BLACK);
        return tv;
    }

    /** The lines to show, in time order; null clears them. */
    public void setData(List<SubtitlesModel> data) {
        mData.clear();
        if (data != null) mData.addAll(data);
        show(null);
    }

    /** Shows the line whose span holds ms, nothing between two lines. */
    public void seekTo(int ms) {
        SubtitlesModel found = null;
        // A linear scan returns the first match, and the end is exclusive: a line spanning
        // 1000-3000 ms shows at 2999 but not at 3000, and a gap between lines clears the view.
        for (SubtitlesModel model : mData) {
            if (model.start <= ms && ms < model.end) {
                found = model;
                break;
            }
        }
        show(found);
    }

    /** Shows the first line whose node is node or later (node 0: the first line). */
    public void seekToNode(int node) {
        SubtitlesModel found = null;
        for (SubtitlesModel model : mData) {
            // Relies on the data being in node order; if no node is at or past the target, the
            // view is cleared.
            if (model.node >= node) {
                found = model;
                break;
            }
        }
        show(found);
    }

    public void setLanguage(int language) {
        mLanguage = language;
        show(mCurrent);
    }

    public TextView getText0() {
        return mText0;
    }

    public TextView getText1() {
        return mText1;
    }

    private void show(SubtitlesModel model) {
        mCurrent = model;
        String en = model == null || model.contextE == null ? "" : model.contextE;
        String cn = model == null || model.contextC == null ? "" : model.contextC;
        mText0.setText(en);
        mText1.setText(cn);
        // With LANGUAGE_BOTH and a model holding only English, text1 is GONE and the English line
        // stands alone.
        mText0.setVisibility(mLanguage != LANGUAGE_CN && !en.isEmpty() ? VISIBLE : GONE);
        mText1.setVisibility(mLanguage != LANGUAGE_EN && !cn.isEmpty() ? VISIBLE : GONE);
    }
}
