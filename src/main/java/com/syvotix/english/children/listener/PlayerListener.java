/*
 * Subclasses must implement onEnd; onStart does nothing unless overridden.
 */
package com.syvotix.english.children.listener;

import android.media.MediaPlayer;

/**
 * Start and end of a voice played by the base player activities.
 */
public abstract class PlayerListener {

    public void onStart(MediaPlayer mp) {
    }

    public abstract void onEnd(MediaPlayer mp);
}
