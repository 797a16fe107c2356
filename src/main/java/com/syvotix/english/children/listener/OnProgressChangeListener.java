/*
 * A single callback that receives the new progress value each time it changes.
 */
package com.syvotix.english.children.listener;

/**
 * Progress of a video player's seek bar, on every change.
 */
public interface OnProgressChangeListener {

    void change(int progress);
}
