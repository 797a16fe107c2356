package com.syvotix.english.children.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.Locale;

/**
 * Reads English text aloud with the system text-to-speech engine.
 */
public class SpeechUtils {

    private static final String UTTERANCE_ID = "speech";

    public interface SpeakListener {
        /**
         * The text has been read (or could not be).
         */
        void onSpeakEnd();
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private TextToSpeech mTts;
    private boolean mReady;
    private String mPending;
    private SpeakListener mListener;

    public SpeechUtils(Context context) {
        mTts = new TextToSpeech(context.getApplicationContext(), status -> {
            if (status != TextToSpeech.SUCCESS) return;
            mTts.setLanguage(Locale.US);
            mReady = true;
            // Text asked for before the engine was ready is read now.
            if (mPending != null) {
                speech(mPending);
                mPending = null;
            }
        });
        mTts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                notifyEnd();
            }

            @Override
            public void onError(String utteranceId) {
                notifyEnd();
            }
        });
    }

    public void setSpeakListenr(SpeakListener listener) {
        mListener = listener;
    }

    /**
     * Reads the text, cutting off whatever was being read.
     */
    @SuppressWarnings("deprecation")
    public void speech(String text) {
        if (!mReady) {
            mPending = text;
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, UTTERANCE_ID);
        mTts.speak(text, TextToSpeech.QUEUE_FLUSH, params);
    }

    /**
     * Lets the engine go; the screen calls this when it closes.
     */
    public void shutdown() {
        mTts.shutdown();
    }

    private void notifyEnd() {
        mMainHandler.post(() -> {
            if (mListener != null) mListener.onSpeakEnd();
        });
    }
}
