/*
 * The volume, speech begin, speech end and event callbacks are emptied here, so a subclass still
 * has to implement the evaluator's result and error methods itself.
 */
package com.syvotix.english.children.listener;

import android.os.Bundle;

import com.iflytek.cloud.EvaluatorListener;

/**
 * Speech evaluation listener that leaves only the result and the error to the caller.
 */
public abstract class RecordListener implements EvaluatorListener {

    @Override
    public void onVolumeChanged(int volume, byte[] data) {
    }

    @Override
    public void onBeginOfSpeech() {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
    }
}
