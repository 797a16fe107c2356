/*
 * A bare SubtitleView subtype whose two constructors, one for code and one for inflation from a
 * layout with attributes, only forward to the parent, which does all the work.
 */
package com.syvotix.english.children.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.syvotix.english.children.subtitle.srt.SubtitleView;

/**
 * Subtitle view of the follow-read step: the players move it line by line with seekToNode.
 */
public class GenDuSubtitleView1 extends SubtitleView {
    public GenDuSubtitleView1(Context context) {
        super(context);
    }

    public GenDuSubtitleView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
