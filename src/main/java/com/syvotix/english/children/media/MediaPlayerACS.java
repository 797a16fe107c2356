/*
 * Adds one free-form tag field to MediaPlayer; playback behaviour is unchanged.
 */
package com.syvotix.english.children.media;

import android.media.MediaPlayer;

/**
 * A MediaPlayer that carries a tag, e.g. the url it was loaded from.
 */
public class MediaPlayerACS extends MediaPlayer {
    /**
     * Null until setTag is called.
     */
    private Object mTag;

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }
}
