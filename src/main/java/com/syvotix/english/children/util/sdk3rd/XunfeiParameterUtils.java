package com.syvotix.english.children.util.sdk3rd;

import com.iflytek.cloud.SpeechEvaluator;

public class XunfeiParameterUtils {
    /**
     * Word lists ("[word]" followed by one word per line) are scored as words, other text as a
     * sentence.
     */
    public static void setParams(SpeechEvaluator mIse, boolean isWord, String audioPath) {
        setParams(mIse, audioPath);
        if (mIse != null && isWord) {
            mIse.setParameter("category", "read_word");
        }
    }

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
