/*
 * Adds nothing of its own to SubtitleView: both constructors, the plain one and the one layout
 * inflation uses with attributes, pass straight through, so every behaviour is inherited.
 */
package com.syvotix.english.children.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.syvotix.english.children.subtitle.srt.SubtitleView;

/**
 * Subtitle view of the follow-read result players: both lines, following the playing position.
 */
public class GenDuSubtitleView0 extends SubtitleView {
    public GenDuSubtitleView0(Context context) {
        super(context);
    }

    public GenDuSubtitleView0(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
