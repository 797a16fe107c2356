/*
 * Counts completions and calls the callback on the one call that brings the count up to the total
 * given at construction.
 */
package com.syvotix.english.children.util;

/**
 * Waits for a number of things (a voice ending, an animation ending, data arriving) and runs the
 * callback once all of them have called action().
 */
public class SyncHelper {

    public interface AllSuccCb {
        void onAllSucc();
    }

    private final int mCount;
    private final AllSuccCb mCb;
    private int mDone;

    public SyncHelper(int count, AllSuccCb cb) {
        mCount = count;
        mCb = cb;
    }

    /**
     * One of the awaited things is done; the call that completes the count runs the callback,
     * later calls do nothing.
     */
    public void action() {
        boolean all;
        // Counting and comparing under one lock means that of two threads finishing together
        // exactly one sees the total; the callback then runs outside the lock.
        synchronized (this) {
            mDone++;
            // Only an exact match fires, so calls past the total do nothing; with a count of 0 the
            // callback never runs.
            all = mDone == mCount;
        }
        if (all && mCb != null) {
            mCb.onAllSucc();
        }
    }
}
