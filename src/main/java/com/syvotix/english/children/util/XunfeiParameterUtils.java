package com.syvotix.english.children.util;

import com.iflytek.cloud.SpeechEvaluator;

public class XunfeiParameterUtils {
    public static void setParams(SpeechEvaluator mIse, String audioPath) {
        // A null evaluator leaves everything unset without error.
        if (mIse != null) {
            mIse.setParameter("language", "en_us");
            mIse.setParameter("category", "read_sentence");
            mIse.setParameter("text_encoding", "utf-8");
            mIse.setParameter("audio_format", "wav");
            // Recorded audio is written to audioPath.
            mIse.setParameter("ise_audio_path", audioPath);
        }
    }
}
